/*
 * Stores the Application instance in a static field during onCreate, so code without a Context can
 * reach the application context. getInstance returns null until onCreate has run.
 */
package framework;

import android.app.Application;
import android.content.Context;

/**
 * The application class: it keeps itself for ServerWrapper before anything else runs.
 */
public class ApplicationRef extends Application {

    private static ApplicationRef m_instance = null;

    public static ApplicationRef getInstance() {
        return m_instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_instance = this;
    }
}
