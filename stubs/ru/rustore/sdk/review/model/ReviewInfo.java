/* Stand-in for RuStore review's ReviewInfo: the opaque token of a requested review flow. */
package ru.rustore.sdk.review.model;

public final class ReviewInfo {
}
