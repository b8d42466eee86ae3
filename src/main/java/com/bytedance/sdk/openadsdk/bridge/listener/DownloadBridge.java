/*
 * Adapts a TTAppDownloadListener to the Bridge interface. call() receives an integer event code
 * and a ValueSet of positional arguments, reads the arguments that event uses and invokes the
 * matching listener callback. Every path returns null. values() returns a set taken from a static
 * field of u16ee_2 at construction.
 */
package com.bytedance.sdk.openadsdk.bridge.listener;

import com.bykv.result.u16ee_2;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class DownloadBridge implements com.bykv.vk.openvk.api.proto.Bridge {

  private final TTAppDownloadListener listener;

  private com.bykv.vk.openvk.api.proto.ValueSet valueSet;

  public DownloadBridge(TTAppDownloadListener listener) {
    this.listener = listener;
    valueSet = u16ee_2.\u145e;
  }

  public com.bykv.vk.openvk.api.proto.ValueSet values() {
    return valueSet;
  }

  public <T> T call(int type, com.bykv.vk.openvk.api.proto.ValueSet values, Class<T> returnType) {
    // Without a listener, calls are dropped before any argument is read.
    if (listener == null) {
      return null;
    }
    switch (type) {

      case 221101: {
        listener.onIdle();
        break;
      }
      case 221102: {
        // Active, paused and failed events share one layout: index 0 total bytes, 1 current bytes,
        // 2 file name, 3 app name.
        long totalBytes = values.longValue(0);
        long currentBytes = values.longValue(1);
        String fileName = values.objectValue(2, String.class);
        String appName = values.objectValue(3, String.class);
        listener.onDownloadActive(totalBytes, currentBytes, fileName, appName);
        break;
      }
      case 221103: {
        long totalBytes = values.longValue(0);
        long currentBytes = values.longValue(1);
        String fileName = values.objectValue(2, String.class);
        String appName = values.objectValue(3, String.class);
        listener.onDownloadPaused(totalBytes, currentBytes, fileName, appName);
        break;
      }
      case 221104: {
        long totalBytes = values.longValue(0);
        long currentBytes = values.longValue(1);
        String fileName = values.objectValue(2, String.class);
        String appName = values.objectValue(3, String.class);
        listener.onDownloadFailed(totalBytes, currentBytes, fileName, appName);
        break;
      }
      case 221105: {
        // Finished events carry no current-bytes value, so the names shift down: for 221105, index
        // 1 is the file name and index 2 the app name.
        long totalBytes = values.longValue(0);
        String fileName = values.objectValue(1, String.class);
        String appName = values.objectValue(2, String.class);
        listener.onDownloadFinished(totalBytes, fileName, appName);
        break;
      }
      case 221106: {
        String fileName = values.objectValue(0, String.class);
        String appName = values.objectValue(1, String.class);
        listener.onInstalled(fileName, appName);
        break;
      }
      // Unknown codes are ignored and still return null.
      default:
        break;
    }
    return null;
  }

}
