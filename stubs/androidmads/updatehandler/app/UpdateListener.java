// Stand-in for the UpdateHandler library, which cannot be had here: the result of a check.
package androidmads.updatehandler.app;

public interface UpdateListener {
    void onUpdateFound(boolean isFound, String whatNews);
}
