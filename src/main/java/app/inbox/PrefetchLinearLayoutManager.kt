package app.inbox

import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical or horizontal list layout; LinearLayoutManager's context argument is unused. */
class PrefetchLinearLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false)
