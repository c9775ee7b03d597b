/*
 * Registers a React Native view manager that builds InboxView instances and forwards each JS prop
 * to a matching setter on the view. Along the way, null JSON becomes an empty string and the
 * bottom inset is converted from dip to pixels. It also maps the native event names to the JS
 * callback props that receive them.
 */
package com.zenrano.inbox

import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import app.inbox.InboxView

class NativeInboxListManager : SimpleViewManager<InboxView>() {

    override fun getName(): String = REACT_CLASS

    public override fun createViewInstance(reactContext: ThemedReactContext): InboxView =
        InboxView(reactContext)

    @ReactProp(name = "dataJson")
    fun setDataJson(view: InboxView, json: String?) {
        // A null or removed dataJson prop reaches the view as an empty string, never as null.
        view.setDataJson(json ?: "")
    }

    @ReactProp(name = "emptyText")
    fun setEmptyText(view: InboxView, text: String?) {
        view.setEmptyText(text)
    }

    @ReactProp(name = "refreshing", defaultBoolean = false)
    fun setRefreshing(view: InboxView, refreshing: Boolean) {
        view.setRefreshing(refreshing)
    }

    @ReactProp(name = "selectionMode", defaultBoolean = false)
    fun setSelectionMode(view: InboxView, enabled: Boolean) {
        view.setSelectionModeFromJs(enabled)
    }

    @ReactProp(name = "selectionEnabled", defaultBoolean = false)
    fun setSelectionEnabled(view: InboxView, enabled: Boolean) {
        view.setSelectionEnabled(enabled)
    }

    /**
     * Unlike the other boolean props, showMenu falls back to true when JS omits or removes it.
     */
    @ReactProp(name = "showMenu", defaultBoolean = true)
    fun setShowMenu(view: InboxView, enabled: Boolean) {
        view.setShowMenu(enabled)
    }

    @ReactProp(name = "bottomInset", defaultFloat = -1f)
    fun setBottomInset(view: InboxView, dip: Float) {
        if (dip < 0f) {
            // Valeur négative = pas d'inset fourni : la vue reçoit la
            // sentinelle -1.
            view.setBottomInsetPx(-1)
        } else {
            // Density scaling truncates toward zero, so 15 dip at density 2.625 gives 39.375, sent
            // as 39 px.
            val px = (dip * view.resources.displayMetrics.density).toInt()
            view.setBottomInsetPx(px)
        }
    }

    @ReactProp(name = "scrollStateKey")
    fun setScrollStateKey(view: InboxView, key: String?) {
        view.setScrollStateKey(key)
    }

    @ReactProp(name = "selectedLabel")
    fun setSelectedLabel(view: InboxView, label: String?) {
        view.setSelectedLabel(label)
    }

    @ReactProp(name = "readFilter")
    fun setReadFilter(view: InboxView, filter: String?) {
        view.setReadFilter(filter)
    }

    /**
     * Each "top" key is the event name the native side dispatches, and registrationName is the JS
     * prop that receives it; for example, topChatPress arrives in onChatPress.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        val events = HashMap<String, Any>()
        events["topChatPress"] = MapBuilder.of("registrationName", "onChatPress")
        events["topChatMenuPress"] = MapBuilder.of("registrationName", "onChatMenuPress")
        events["topSelectionChange"] = MapBuilder.of("registrationName", "onSelectionChange")
        events["topEndReached"] = MapBuilder.of("registrationName", "onEndReached")
        events["topRefresh"] = MapBuilder.of("registrationName", "onRefresh")
        events["topScrollBegin"] = MapBuilder.of("registrationName", "onScrollBegin")
        events["topScrollEnd"] = MapBuilder.of("registrationName", "onScrollEnd")
        return events
    }

    companion object {
        /**
         * getName returns this name, so the JS side must ask for the native component by exactly
         * this string.
         */
        const val REACT_CLASS = "NativeInboxList"
    }
}
