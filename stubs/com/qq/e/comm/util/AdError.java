// Stand-in for a third-party ad SDK's error (a type only).
package com.qq.e.comm.util;

public class AdError {
}
