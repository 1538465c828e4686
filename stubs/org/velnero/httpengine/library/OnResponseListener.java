// Stand-in for the HTTP engine library's listener type, which no registry serves.
package org.velnero.httpengine.library;

public interface OnResponseListener {
}
