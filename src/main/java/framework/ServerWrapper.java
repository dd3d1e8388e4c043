/*
 * Process-wide singleton that holds the start and login flags and the single Runframwork runner,
 * plus a helper that finds the app's native library directory. createInstance builds the singleton
 * once and configures the runner with the config file and the library path. With reload enabled it
 * leaves the runner for a caller to run; otherwise it starts the runner at once on a new thread.
 * getInstance returns null until createInstance has been called. findLibraryPath reads the class
 * loader's native directory list by reflection, and if reflection fails it builds a path from the
 * APK location.
 */
package framework;

import android.os.Build;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ServerWrapper {

    private static ServerWrapper m_instance=null;
    /**
     * Starts with start true and login false; this constructor is reachable only through
     * createInstance.
     */
    private ServerWrapper(){

        m_bstart =true;
        m_blogin = false;
        runner =new Runframwork();
    }

    private boolean m_bstart;
    public boolean isStart() {
        return m_bstart;
    }
    public void setStart(boolean m_start) {
        this.m_bstart = m_start;
    }

    private boolean m_blogin;
    public boolean isLogin(){ return m_blogin; }
    public void setLogin( boolean b ){ m_blogin = b;  }

    private Runframwork runner;
    public Runframwork getRunner() { return runner; }

    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static synchronized ServerWrapper createInstance( File appFilePath, String configFile, boolean reloadEnable ) {

        if(m_instance == null) {
            m_instance = new ServerWrapper();

            String libPath = findLibraryPath();

            // With reload enabled the runner is only configured here; NetService.onBind is where
            // it is run on a thread.
            if (reloadEnable) {
                m_instance.runner.setConfigFile( appFilePath, configFile).setLibPath( libPath );

            } else {

                Thread t = new Thread( m_instance.runner.setConfigFile( appFilePath,configFile ).setLibPath( libPath ) );
                t.start();
            }
        }

        return m_instance;
    }

    public static synchronized ServerWrapper getInstance() {
       return m_instance;
    }

    /**
     * getDeclaredField finds only fields declared on clazz itself, not inherited ones;
     * setAccessible allows reading private fields.
     */
    private static Object getField(Object object, Class clazz, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }
    public static String findLibraryPath() {
        String libPath = null;
        try {
            PathClassLoader pathClassLoader = (PathClassLoader) ApplicationRef
                    .getInstance().getContext().getClassLoader();
            // pathList is declared in BaseDexClassLoader, so the lookup names that class rather
            // than the runtime class of the loader.
            Object pathListObj = getField(pathClassLoader,
                    Class.forName("dalvik.system.BaseDexClassLoader"),
                    "pathList");
            Object dirsObj = getField(
                    pathListObj, pathListObj.getClass(),
                    "nativeLibraryDirectories");
            // older runtimes hold an array, newer ones a list
            Object[] nativeLibraryDirectories;
            if (dirsObj.getClass().isArray()) {
                nativeLibraryDirectories = (Object[]) dirsObj;
            } else {
                nativeLibraryDirectories = ((ArrayList) dirsObj).toArray();
            }

            String appPackageName = ApplicationRef.getInstance().getContext().getPackageName();
            int index = -1;
            for (Object obj : nativeLibraryDirectories) {
                File dir = (File) obj;
                String path = dir.getPath();
                // Directories where the package name is absent, or appears only at position 0, are
                // skipped.
                int packageindex = path.indexOf(appPackageName);
                if (packageindex <= 0) {
                    continue;
                }
                String remainder = path.substring(packageindex + appPackageName.length());
                // If no "/lib" follows the package name, the directory is returned at once;
                // otherwise the one whose "/lib" comes earliest wins. Example:
                // "/data/app/com.x-1/lib/arm" gives remainder "-1/lib/arm" and tmpIndex 2.
                int tmpIndex = remainder.indexOf(File.separator + "lib");
                if (tmpIndex < 0) {
                    return path + File.separator;
                } else {
                    if (index == -1 || index > tmpIndex) {
                        index = tmpIndex;
                        libPath=path + File.separator;
                    }
                }
            }
            // Null when no directory matched.
            return libPath;
        }
        catch (Exception e) {

            // Fallback when reflection fails: /data/app-lib/<name>/ before Lollipop, and
            // /data/app/<name>/lib/<abi>/ from Lollipop on, using the last listed supported ABI.
            String prefix = "/data/app-lib/";
            String suffix = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                prefix = "/data/app/";
                suffix = Build.SUPPORTED_ABIS[Build.SUPPORTED_ABIS.length - 1];
            }

             String apkFilePath = ApplicationRef.getInstance().getContext().getPackageResourcePath();
             String appName = null;
             String pkgName = ApplicationRef.getInstance().getContext().getPackageName();
             // The app name is the first path segment that starts with the package name, with
             // ".apk" removed; replaceAll treats ".apk" as a regex, so the dot matches any
             // character.
             String[] ary = apkFilePath.split("/");
             for (String file : ary) {
                 if (file.startsWith(pkgName)) {
                     appName = file.replaceAll(".apk", "");
                     break;
                 }
             }
             if (appName != null) {
                    libPath = prefix + appName
                            + (suffix.length() > 0 ? ("/lib/" + suffix + "/") : "/");
             } else {
                    // Without a matching segment, only the prefix is returned.
                    libPath = prefix;
             }
        }
        return libPath;
    }

    public boolean isReady() { return true; }
}
