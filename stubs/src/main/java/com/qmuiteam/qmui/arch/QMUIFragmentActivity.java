// Replacement for QMUI arch's QMUIFragmentActivity (com.qmuiteam.qmui.arch), not served by any registry: the AppCompatActivity base that BaseFragmentActivity extends.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QMUIFragmentActivity extends AppCompatActivity {
}
