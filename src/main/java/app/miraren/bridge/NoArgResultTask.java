/*
 * Runs one of four no-argument static calls when invoked, chosen by kind. Kind is the task's only
 * state, so an instance takes the same route on every call.
 */
package app.miraren.bridge;

import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule;

import java.util.concurrent.Callable;

public final class NoArgResultTask implements Callable {
    /**
     * Set once in the constructor, so every call on this instance takes the same branch.
     */
    public final int kind;


    public NoArgResultTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        // Kinds 0 to 2 call the miraren core; any other kind calls the Firebase messaging module.
        switch (kind) {
            case 0: {
                return app.miraren.core.a_2.d();
            }
            case 1: {
                return app.miraren.core.a_2.c();
            }
            case 2: {
                return app.miraren.core.c_2.b();
            }
            default: {
                return ReactNativeFirebaseMessagingModule.p();
            }
        }
    }
}
