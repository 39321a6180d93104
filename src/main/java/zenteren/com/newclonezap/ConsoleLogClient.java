/*
 * Sends every JavaScript console message to logcat at error level under the tag CustomClient, then
 * returns whatever the default handling returns.
 */
package zenteren.com.newclonezap;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleLogClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.e("CustomClient", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }
}
