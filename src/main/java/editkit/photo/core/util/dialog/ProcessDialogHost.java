package editkit.photo.core.util.dialog;

/**
 * A screen that can show one "processing" dialog while a bar works, and dismiss it again.
 */
public interface ProcessDialogHost {

    void showProcessDialog();

    void dismissProcessDialog();
}
