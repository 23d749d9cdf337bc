/*
 * Receives the PRODUCT_TYPE that was selected.
 */
package com.torsalio.callback;

import com.torsalio.dao.product.PRODUCT_TYPE;

public interface ProductSelectListener {

    void selectProduct(PRODUCT_TYPE product_type);
}
