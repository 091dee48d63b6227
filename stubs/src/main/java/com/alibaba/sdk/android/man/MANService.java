// Stand-in for Alibaba MAN's MANService (mobile analytics, not served by Maven Central).
package com.alibaba.sdk.android.man;

public interface MANService {

    MANAnalytics getMANAnalytics();
}
