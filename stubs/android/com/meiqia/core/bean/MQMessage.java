// Plain stand-in for the Meiqia chat SDK (not served): a chat message; the app only counts them.
package com.meiqia.core.bean;

public class MQMessage {
}
