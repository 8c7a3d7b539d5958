/* Stand-in for the company platform's type of network. */
package com.dornemex.cbos.network;

public enum NetworkType {
    COMPANY
}
