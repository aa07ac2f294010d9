/*
 * Stand-in for the Summernote HTML editor view (in.nashapp.androidsummernote), which the registry
 * does not serve: a plain multi-line field in which the HTML itself is edited. setText puts the
 * HTML in, getText gives the edited HTML back.
 */
package in.nashapp.androidsummernote;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

public class Summernote extends FrameLayout {

    private final EditText htmlField;

    public Summernote(Context context) {
        this(context, null);
    }

    public Summernote(Context context, AttributeSet attrs) {
        super(context, attrs);
        htmlField = new EditText(context);
        htmlField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        htmlField.setGravity(Gravity.TOP | Gravity.START);
        htmlField.setTypeface(Typeface.MONOSPACE);
        addView(htmlField, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setText(String html) {
        htmlField.setText(html);
    }

    public String getText() {
        return htmlField.getText().toString();
    }
}
