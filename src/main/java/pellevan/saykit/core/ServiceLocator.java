/*
 * Implements MigrationServices by handing out services from lazy values in the registry. The
 * constructor copies six Lazy references from DependencyRegistry, so no service is created until a
 * getter first calls getValue. Other users of DependencyRegistry share the same lazy instances.
 * Each getter casts the lazy value to the type it returns.
 */
package pellevan.saykit.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;

public final class ServiceLocator implements MigrationServices {
    public final Lazy contextLazy;
    public final Lazy loggerLazy;
    public final Lazy analyticsLazy;
    public final Lazy crashReporterLazy;
    public final Lazy preferencesLazy;
    public final Lazy fileStoreLazy;

    @Override
    public Context getContext() {
        // The context lazy holds an Application, which is returned here as a Context.
        return (Application)this.contextLazy.getValue();
    }

    @Override
    public Logger getLogger() {
        return (Logger)this.loggerLazy.getValue();
    }

    @Override
    public Analytics2 getAnalytics() {
        return (Analytics2)this.analyticsLazy.getValue();
    }

    @Override
    public CrashReporter getCrashReporter() {
        return (CrashReporter)this.crashReporterLazy.getValue();
    }

    @Override
    public SharedPreferences getPreferences() {
        return (SharedPreferences)this.preferencesLazy.getValue();
    }

    @Override
    public FileStore getFileStore() {
        return (FileStore)this.fileStoreLazy.getValue();
    }

    public ServiceLocator() {
        this.contextLazy = DependencyRegistry.application;
        this.analyticsLazy = DependencyRegistry.analytics2;
        this.crashReporterLazy = DependencyRegistry.crashReporter;
        this.loggerLazy = DependencyRegistry.logger;
        this.preferencesLazy = DependencyRegistry.sharedPreferences;
        this.fileStoreLazy = DependencyRegistry.fileStore;
    }
}
