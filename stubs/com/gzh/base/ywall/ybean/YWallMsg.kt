// Stand-in for the com.gzh SDK (not served): the EventBus message of its wallpaper widget.
package com.gzh.base.ywall.ybean

class YWallMsg(val tag: Int)
