/*
 * Changes how PEInstaTextView adds and edits text labels. addLabel creates the label views only if
 * listLabelView is null, then posts a task that shows the list and puts the editor into add mode.
 * addText builds an empty label using the second typeface, style 1 and size 33, hides showTextView
 * and passes the label on. editLabel makes sure both label views exist, then opens the editor on
 * the given label with the add flag off.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import org.fenlavo.libtext.text.label.TextLabel;
import org.fenlavo.libtext.instatextview.textview.PEInstaTextView;

public class ISInstaTextView extends PEInstaTextView {
    public ISInstaTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ISInstaTextView(Context context){
        super(context);
    }

    @Override
    public void addLabel() {
        if (listLabelView == null) {
            editLabelView = null;
            createLabelView();
            // The new editor starts invisible, so only the list appears when it is shown.
            if (editLabelView != null) {
                editLabelView.setVisibility(View.INVISIBLE);
            }
        }

        // Runs on a later message-loop turn instead of inline; it dereferences both label views,
        // so they must exist by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listLabelView.show();
                editLabelView.setAddFlag(true);
            }
        });
    }

    @Override
    public void addText() {
        TextLabel labelInfo = new TextLabel(getContext(), "");
        // Index 1 means getTfList() must hold at least two entries.
        labelInfo.setTypeface((Typeface) getTfList().get(1));
        labelInfo.setTextStyle(1);
        labelInfo.setTextSize(33);
        showTextView.setVisibility(View.INVISIBLE);
        addText(labelInfo);
    }

    @Override
    public void editLabel(TextLabel labelInfo) {
        // If either view is missing, both are recreated before the editor is used.
        if(listLabelView == null || editLabelView == null)
        {
            createLabelView();
        }
        editLabelView.editTextLabel(labelInfo);
        editLabelView.setAddFlag(false);
    }
}
