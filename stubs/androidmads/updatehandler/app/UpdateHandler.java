// Stand-in for the UpdateHandler library, which asks the Play store for a newer version. There is
// no store here, so start() reports that no update was found.
package androidmads.updatehandler.app;

import android.content.Context;

public class UpdateHandler {
    private UpdateListener listener;

    public UpdateHandler(Context context) {
    }

    public void setCount(int count) {
    }

    public void setWhatsNew(boolean whatsNew) {
    }

    public void showDefaultAlert(boolean showDefaultAlert) {
    }

    public void setOnUpdateListener(UpdateListener updateListener) {
        listener = updateListener;
    }

    public void start() {
        if (listener != null) listener.onUpdateFound(false, "");
    }
}
