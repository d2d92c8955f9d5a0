// Stand-in for LiquidCore's org.liquidplayer.webkit.javascriptcore.JSContext (LiquidCore is not
// served by any registry; only cn.com.broadlink uses it). A plain stand-in: no JavaScript engine
// is built or run. Its callers only pass a context to JSFunction, so it has no members.
package org.liquidplayer.webkit.javascriptcore;

/**
 * Creating one sets up no script context, unlike LiquidCore, where each JSContext owns a
 * JavaScript context.
 */
public class JSContext {
}
