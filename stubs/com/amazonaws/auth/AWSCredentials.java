/* Stand-in for the AWS SDK's AWSCredentials (com.amazonaws.auth): an access key id and its secret. */
package com.amazonaws.auth;

public interface AWSCredentials {
    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
