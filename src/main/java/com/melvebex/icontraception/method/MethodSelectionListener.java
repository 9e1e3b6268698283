/*
 * Callback that MethodListAdapter calls with the method whose row was tapped.
 */
package com.melvebex.icontraception.method;

import com.melvebex.icontraception.data.Method;

public interface MethodSelectionListener {
    void onMethodSelected(Method method);
}
