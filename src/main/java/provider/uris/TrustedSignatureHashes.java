/*
 * Holds an unmodifiable List.of list of three 64-digit hexadecimal strings for callers to match
 * against.
 */
package provider.uris;

import java.util.List;

public interface TrustedSignatureHashes {
    List<String> trustedHashes = List.of("34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", "c8a2e9bccf597c2fb6dc66bee293fc13f2fc47ec77bc6b2b0d52c11f51192ab8", "02e4c545736cf43575fba4e43be085091b0c44f7ed5bf84ccd3cb1666e885c1a");
}
