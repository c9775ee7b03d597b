package v4

import model.ModelHolder

/** A binding of [modelHolder]. */
class BindingHolder(val modelHolder: ModelHolder)
