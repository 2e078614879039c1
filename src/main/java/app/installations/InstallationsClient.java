package app.installations;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/**
 * Both calls return a Task, so results arrive asynchronously through the Task rather than by
 * blocking.
 */
public interface InstallationsClient {

    /**
     * Returns the installation id.
     */
    @NonNull
    Task<String> getId();

    /**
     * Returns an auth token for the installation.
     *
     * @param forceRefresh Whether or not to force a refresh of the auth token.
     * @return A Task that returns an {@link InstallationTokenResult} upon success.
     */
    @NonNull
    Task<InstallationTokenResult> getToken(boolean forceRefresh);

}
