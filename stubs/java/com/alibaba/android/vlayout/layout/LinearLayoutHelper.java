// Stand-in for vlayout (com.alibaba.android.vlayout.layout.LinearLayoutHelper): a section laid out as a plain list.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
