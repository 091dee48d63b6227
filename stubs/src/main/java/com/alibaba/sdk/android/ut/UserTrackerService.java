// Stand-in for the Alibaba SDK's UserTrackerService (UT analytics, not served by Maven Central): the UT service
// as the SDK registers it; nothing registers it here, so the code finds none.
package com.alibaba.sdk.android.ut;

public interface UserTrackerService {
}
