package com.veltavex.shanghutong.activity.home.loan;

import com.veltavex.shanghutong.activity.RollPicClickActivity;

/**
 * 卡卡贷网页：服务器返回的地址（extra "url"），标题为extra "title"
 */
public class KaKaLoanActivity extends RollPicClickActivity {
}
