// Stand-in for the Noah ad SDK's splash reward hook (com.noah.replace), which is not served here.
package com.noah.replace;

public interface ISplashRewardListener {
}
