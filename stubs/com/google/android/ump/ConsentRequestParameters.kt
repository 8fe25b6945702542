// Stand-in for Google's User Messaging Platform: consent request parameters.
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}
