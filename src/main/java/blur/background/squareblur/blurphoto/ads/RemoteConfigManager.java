/*
 * Sets up Firebase Remote Config for the app through one lazily created instance: init applies
 * settings and XML defaults to the shared FirebaseRemoteConfig, then starts an asynchronous fetch
 * and activates the fetched values if it succeeds. Other classes read values through
 * FirebaseRemoteConfig.getInstance(), so they see the defaults or earlier active values until that
 * activation.
 */
package blur.background.squareblur.blurphoto.ads;

import android.content.Context;
import android.util.Log;

import blur.background.squareblur.blurphoto.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager
{
    private static RemoteConfigManager instance;

    private Context appContext;
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager(Context applicationContext)
    {
        // Keeps the application context, not the context passed in, because the singleton outlives
        // any Activity.
        appContext = applicationContext.getApplicationContext();
    }

    public static RemoteConfigManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (RemoteConfigManager.class)
            {
                if (instance == null)
                {
                    instance = new RemoteConfigManager(context);
                }
            }
        }
        return instance;
    }

    private void fetchConfig()
    {
        Log.i("adtest", "firebase fetchConfig");
        try
        {
            // 7200 seconds is a two-hour cache expiration; values fetched more recently than that
            // are served from the cache without a network request.
            remoteConfig.fetch(7200L).addOnCompleteListener(new OnCompleteListener<Void>()
            {
                @Override
                public void onComplete(Task<Void> task)
                {
                    if (task.isSuccessful())
                    {
                        Log.i("adtest", "firebase Successful");
                        // Fetched values only reach getString after activation; without this,
                        // reads keep returning the defaults or the previously active set.
                        remoteConfig.activateFetched();
                    }
                    else
                    {
                        Log.i("adtest", "firebase unSuccessful");
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void applySettings()
    {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public void init()
    {
        try
        {
            // applySettings must run first because fetchConfig dereferences the remoteConfig it
            // assigns; if applySettings throws, the fetch is skipped.
            applySettings();
            fetchConfig();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
