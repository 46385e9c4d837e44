/*
 * Stand-in for the QQ open SDK's QQAuth (com.tencent.connect.auth.QQAuth), which no registry
 * serves: no QQ app or server here; the code only declares a field of this type.
 */
package com.tencent.connect.auth;

public class QQAuth {
}
