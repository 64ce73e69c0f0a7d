// Stand-in for the Branch deep-link SDK (not served): the error a session answers with.
package io.branch.referral;

public class BranchError {
    private final String message;

    BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
