// Stand-in for the app's own build of jp.wasabeef.richeditor (not served: the published
// richeditor-android lacks what the app calls - Type.UNDO/REDO, text sizes and colours,
// OLIST/ULIST, setBold(Boolean) and the like). Only what custom/RichTextActions and
// ska/.../SkaTextCardViewHolder call. Self-contained: the page and script are built here, so it
// needs none of the library's assets.
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rich text editor on a WebView: an editable page whose formatting is changed through the
 * browser's editing commands. After every change the page reports its html and the formatting
 * at the cursor, which reach the decoration listener as a list of types.
 */
public class RichEditor extends WebView {

    public enum Type {
        BOLD, ITALIC, STRIKETHROUGH, UNDERLINE,
        UNDO, REDO,
        SMALLTEXT, MEDIUMTEXT, BIGTEXT,
        BLACKTEXT, REDTEXT, BLUETEXT, PURPLETEXT, GREENTEXT, ORANGETEXT,
        OLIST, ULIST,
        JUSTIFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public interface AfterInitialLoadListener {
        void onAfterInitialLoad(boolean isReady);
    }

    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"user-scalable=no\">"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
            + "<style>html,body{margin:0;padding:0;}"
            + "#editor{min-height:100%;outline:0;padding:8px;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#9e9e9e;}</style>"
            + "</head><body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={};RE.editor=document.getElementById('editor');"
            + "RE.exec=function(c,v){RE.editor.focus();document.execCommand(c,false,v||null);RE.report();};"
            + "RE.colorType=function(c){var m=/rgba?\\((\\d+),\\s*(\\d+),\\s*(\\d+)/.exec(c||'');"
            + "if(!m)return 'BLACKTEXT';var r=m[1]/255,g=m[2]/255,b=m[3]/255;"
            + "var mx=Math.max(r,g,b),mn=Math.min(r,g,b),d=mx-mn;if(d<0.15)return 'BLACKTEXT';"
            + "var h=mx==r?((g-b)/d)%6:(mx==g?(b-r)/d+2:(r-g)/d+4);h=(h*60+360)%360;"
            + "if(h<20||h>=330)return 'REDTEXT';if(h<50)return 'ORANGETEXT';if(h<170)return 'GREENTEXT';"
            + "if(h<260)return 'BLUETEXT';return 'PURPLETEXT';};"
            + "RE.report=function(){var t=[];"
            + "var s={bold:'BOLD',italic:'ITALIC',strikeThrough:'STRIKETHROUGH',underline:'UNDERLINE',"
            + "insertOrderedList:'OLIST',insertUnorderedList:'ULIST',justifyLeft:'JUSTIFYLEFT',"
            + "justifyCenter:'JUSTIFYCENTER',justifyRight:'JUSTIFYRIGHT'};"
            + "for(var k in s){try{if(document.queryCommandState(k))t.push(s[k]);}catch(e){}}"
            + "try{if(document.queryCommandEnabled('undo'))t.push('UNDO');"
            + "if(document.queryCommandEnabled('redo'))t.push('REDO');}catch(e){}"
            + "var f=document.queryCommandValue('fontSize');"
            + "if(f=='3')t.push('SMALLTEXT');else if(f=='5')t.push('BIGTEXT');else if(f=='4')t.push('MEDIUMTEXT');"
            + "t.push(RE.colorType(document.queryCommandValue('foreColor')));"
            + "RichEditorBridge.onState(RE.editor.innerHTML,t.join(','));};"
            + "RE.editor.addEventListener('input',RE.report);RE.editor.addEventListener('keyup',RE.report);"
            + "RE.editor.addEventListener('click',RE.report);"
            + "document.addEventListener('selectionchange',RE.report);"
            + "</script></body></html>";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> pending = new ArrayList<>();
    private boolean isReady = false;
    private String contents;
    private OnDecorationStateListener decorationStateListener;
    private AfterInitialLoadListener loadListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This stub sets readiness, and passes true to the load listener, for any page
                // that finishes loading, whereas the public library's client sets readiness only
                // when the finished url is its own setup page and passes that result on.
                isReady = true;
                for (String script : pending) {
                    evaluateJavascript(script, null);
                }
                pending.clear();
                if (loadListener != null) {
                    loadListener.onAfterInitialLoad(true);
                }
            }
        });
        loadDataWithBaseURL(null, PAGE, "text/html", "UTF-8", null);
    }

    private class Bridge {
        @JavascriptInterface
        public void onState(final String html, final String types) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    contents = html;
                    if (decorationStateListener == null) return;
                    List<Type> list = new ArrayList<>();
                    for (String name : types.split(",")) {
                        if (name.isEmpty()) continue;
                        try {
                            list.add(Type.valueOf(name));
                        } catch (IllegalArgumentException ignored) {
                            // A name this side does not know is left out.
                        }
                    }
                    decorationStateListener.onStateChangeListener(html, list);
                }
            });
        }
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        this.decorationStateListener = listener;
    }

    public void setOnInitialLoadListener(AfterInitialLoadListener listener) {
        this.loadListener = listener;
    }

    public void setHtml(String html) {
        String value = html == null ? "" : html;
        contents = value;
        exec("RE.editor.innerHTML=" + quote(value) + ";");
    }

    public String getHtml() {
        return contents;
    }

    public void setEditorFontSize(int px) {
        exec("RE.editor.style.fontSize='" + px + "px';");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.editor.setAttribute('placeholder'," + quote(placeholder == null ? "" : placeholder) + ");");
    }

    public void setInputEnabled(Boolean inputEnabled) {
        exec("RE.editor.contentEditable=" + (Boolean.TRUE.equals(inputEnabled) ? "'true'" : "'false'") + ";");
    }

    public void focusEditor() {
        requestFocus();
        exec("RE.editor.focus();");
    }

    public void undo() {
        command("undo", null);
    }

    public void redo() {
        command("redo", null);
    }

    /**
     * Toggles bold at the cursor; isBold is the state the editor last reported.
     */
    public void setBold(Boolean isBold) {
        command("bold", null);
    }

    public void setItalic(Boolean isItalic) {
        command("italic", null);
    }

    public void setStrikeThrough(Boolean isStrikeThrough) {
        command("strikeThrough", null);
    }

    public void setUnderline(Boolean isUnderline) {
        command("underline", null);
    }

    public void setTextColor(int color) {
        command("foreColor", String.format(Locale.ROOT, "#%06X", 0xFFFFFF & color));
    }

    /**
     * Browser font size from 1 to 7 (3 small, 4 medium, 5 big).
     */
    public void setFontSize(int fontSize) {
        command("fontSize", Integer.toString(fontSize));
    }

    public void setNumbers() {
        command("insertOrderedList", null);
    }

    public void setBullets() {
        command("insertUnorderedList", null);
    }

    public void setAlignLeft() {
        command("justifyLeft", null);
    }

    public void setAlignCenter() {
        command("justifyCenter", null);
    }

    public void setAlignRight() {
        command("justifyRight", null);
    }

    private void command(String name, String value) {
        exec("RE.exec('" + name + "'," + (value == null ? "null" : quote(value)) + ");");
    }

    /**
     * Runs the script now once the page has loaded, or queues it until then.
     */
    protected void exec(String script) {
        // Scripts sent before the page is ready are kept in order here and run all at once when it
        // finishes loading, whereas the public library's exec retries each script after a 100 ms
        // delay until the editor is ready.
        if (isReady) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    private static String quote(String value) {
        StringBuilder out = new StringBuilder("'");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                case '<': out.append("\\x3C"); break;
                default: out.append(c);
            }
        }
        return out.append('\'').toString();
    }
}
