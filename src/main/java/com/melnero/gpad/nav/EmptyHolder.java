package com.melnero.gpad.nav;

/**
 * 这里的holder没有任何作用
 * 
 */
class EmptyHolder {

}
