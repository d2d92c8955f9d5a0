// Stand-in for LiquidCore's org.liquidplayer.webkit.javascriptcore.JSFunction (LiquidCore is not
// served by any registry; only cn.com.broadlink uses it). A plain stand-in: no JavaScript engine
// is built or run, so nothing is exposed to script. Written from its caller NativeControlFunction,
// which subclasses it through the (context, functionName) constructor; it keeps both.
package org.liquidplayer.webkit.javascriptcore;

public class JSFunction {

    private final JSContext context;
    private final String functionName;

    /**
     * Only stores both here; LiquidCore instead binds the subclass method named functionName as a
     * function that script can call.
     */
    public JSFunction(JSContext context, String functionName) {
        this.context = context;
        this.functionName = functionName;
    }
}
