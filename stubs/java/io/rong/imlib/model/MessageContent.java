package io.rong.imlib.model;

/**
 * Stand-in for the IM SDK's message content (the SDK is not served): the base of every kind.
 */
public abstract class MessageContent {
}
