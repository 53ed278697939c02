// Stand-in for the com.gzh SDK (not served): an ad position.
package com.gzh.base.mode

class YBean(val positionId: String)
