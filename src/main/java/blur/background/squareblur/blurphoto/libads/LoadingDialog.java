/*
 * A Dialog built from the dialog_loading layout with a message line, created through a Builder
 * that holds the message and cancel settings.
 */
package blur.background.squareblur.blurphoto.libads;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private String message;

        /**
         * No setter changes this, so build always sets the message text rather than hiding the
         * view.
         */
        private boolean showMessage = true;
        private boolean cancelable = true;
        /**
         * Touches outside don't dismiss the dialog; back dismisses it only when cancelable is
         * true.
         */
        private boolean canceledOnTouchOutside = false;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;

            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        /**
         * Each call inflates a new view and dialog and does not show it; the caller calls show().
         */
        public LoadingDialog build() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View loadingView = inflater.inflate(R.layout.dialog_loading, null);
            LoadingDialog dialog = new LoadingDialog(context, R.style.cn_hs_RdInfqtlXydqj);
            TextView tipTextView = (TextView) loadingView.findViewById(R.id.tipTextView);
            if (showMessage) {
                tipTextView.setText(message);
            } else {
                tipTextView.setVisibility(View.GONE);
            }

            dialog.setContentView(loadingView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);


            return dialog;
        }
    }

}
