/*
 * Abstract screen with one text field. Its send menu action passes the trimmed text to
 * onSendContent. setSendLayout supplies the default layout, and subclasses decide what sending
 * does.
 */
package com.fenbevia.jsq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

@Deprecated
@InitTitle(
	getRightText =  R.string.common_send
)
public abstract class CommonEditActivity extends LoadingActivity implements OnParseObserver2<Object>
{
    protected abstract void onSendContent(String value);

    protected void setSendLayout()
    {
        setContentView(R.layout.common_send_layout);
    }

    public EditText getEditText()
    {
        return editText;
    }

    private EditText editText;

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // A layout containing common_edit_text_view must already be set when initView runs, or the
        // field stays null.
        editText = findViewById(R.id.common_edit_text_view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() != R.id.common_send)
        {
            return super.onOptionsItemSelected(item);
        }
        // Input that is blank or only whitespace shows a toast and consumes the click without
        // sending. For example, "  hi " is sent as "hi".
        String value = editText.getText() == null ? "" : editText.getText().toString().trim();
        if (TextUtils.isEmpty(value))
        {
            showShortToastById(R.string.require_content);
            return true;
        }
        onSendContent(value);
        return true;
    }

    @Override
    public void onParseSuccess(Object response, int requestCode, MultiLoader<?> loader)
    {

    }
}
