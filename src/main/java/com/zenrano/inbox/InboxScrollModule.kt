package com.zenrano.inbox

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import app.inbox.ActiveView
import app.inbox.InboxListCommand

/**
 * Module RN léger pour piloter la liste native de l'inbox :
 *  - [scrollToTop] pour remonter en haut de la liste ;
 *  - [enterSelection] / [exitSelection] pour entrer / sortir de la
 *    session de sélection ;
 *  - [selectAllVisible] pour cocher toutes les conversations visibles ;
 *  - [clearSelectedKeepMode] pour vider les cases cochées sans sortir
 *    du mode sélection.
 *
 * Chaque méthode agit sur la vue référencée par [ActiveView], si elle
 * existe encore.
 */
class InboxScrollModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript reaches this module through NativeModules under this name, so renaming it breaks
     * every caller there.
     */
    override fun getName() = "InboxScroll"

    @ReactMethod
    fun scrollToTop() {
        // When no list is registered or its view has been collected, the call is silently dropped.
        ActiveView.current?.get()?.let { view ->
            view.post { view.applyCommand(InboxListCommand.ScrollToTop) }
        }
    }

    @ReactMethod
    fun selectAllVisible() {
        ActiveView.current?.get()?.let { view ->
            view.post { view.applyCommand(InboxListCommand.SelectAllVisible) }
        }
    }

    @ReactMethod
    fun clearSelectedKeepMode() {
        ActiveView.current?.get()?.let { view ->
            view.post { view.applyCommand(InboxListCommand.ClearSelectedKeepMode) }
        }
    }

    /**
     * Entre en session de sélection et coche `seedChatId`.
     * Une chaîne vide entre en sélection sans cocher de conversation.
     */
    @ReactMethod
    fun enterSelection(seedChatId: String?) {
        ActiveView.current?.get()?.let { view ->
            view.post {
                // Empty and null seeds both become null, so JavaScript can pass "" to enter
                // selection with nothing checked.
                view.applyCommand(InboxListCommand.EnterSelection(seedChatId?.takeIf { id -> id.isNotEmpty() }))
            }
        }
    }

    /** Quitte la session de sélection. */
    @ReactMethod
    fun exitSelection() {
        ActiveView.current?.get()?.let { view ->
            view.post { view.applyCommand(InboxListCommand.ExitSelection) }
        }
    }
}
