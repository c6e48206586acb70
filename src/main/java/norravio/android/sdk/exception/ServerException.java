/*
 * Wraps an ErrorDetail reported by the server in an unchecked exception, so it can travel up
 * through callers without throws clauses. The string constants name the error codes the server can
 * send, and callers can test getErrorCode() against them with equals. getMessage and the three
 * getters all read from the one stored ErrorDetail, so the exception keeps no fields of its own
 * besides it.
 */
package norravio.android.sdk.exception;

import norravio.android.sdk.model.ErrorDetail;

public class ServerException extends RuntimeException {

    /**
     * Error-code values are plain strings, so compare them with equals rather than ==. Some values
     * differ in case or wording from their constant names: UNAUTHORIZED is "UnAuthorized" and
     * TOO_MANY_NESTED_LEVELS is "TooManyNestedLevel". Match against the constant, not a retyped
     * literal.
     */
    public static final String OBJECT_NOT_FOUND = "ObjectNotFound";
    public static final String TOO_MANY_EVENTS = "TooManyEvents";
    public static final String CONCURRENT_UPDATE = "ConcurrentUpdate";
    public static final String PATH_NOT_EXISTS = "PathNotExists";
    public static final String STORAGESPACE_EXHAUSTED = "StorageSpaceExhausted";
    public static final String UNSUPPORTED_ENCODING = "UnsupportedEncoding";
    public static final String UNAUTHORIZED = "UnAuthorized";
    public static final String REFERRAL_EXHAUSTED = "ReferralExhausted";
    public static final String ILLEGAL_ARGUMENT = "IllegalArgument";
    public static final String INTERNAL_ERROR = "InternalError";
    public static final String NO_SUCH_USER = "NoSuchUser";
    public static final String NO_SUCH_GROUP = "NoSuchGroup";
    public static final String TOO_MANY_GROUPS = "TooManyGroups";
    public static final String INVALID_ACCOUNT_STATE = "InvalidAccountState";
    public static final String TOO_MANY_COLLABORATORS = "TooManyCollaborators";
    public static final String TOO_MANY_OBJECTS = "TooManyObjects";
    public static final String URI_EXPIRED = "URIExpired";
    public static final String GROUP_SHARING_DENIED = "GroupSharingDenied";
    public static final String RANGE_NOT_SATISFIED = "RangeNotSatisfied";
    public static final String BLOCKLIST_NOT_FOUND = "BlockListNotFound";
    public static final String BLOCK_NOT_FOUND = "BlockNotFound";
    public static final String TOO_MANY_BLOCKS = "TooManyBlocks";
    public static final String SANDBOX_NOT_FOUND = "SandboxNotFound";
    public static final String SANDBOX_ACCESS_DENIED = "SandboxAccessDenied";
    public static final String TOO_MANY_TEAM_MEMBERS = "TooManyTeamMembers";
    public static final String NO_SUCH_TEAM = "NoSuchTeam";
    public static final String DUPLICATE_ORDER = "DuplicateOrder";

    /**
     * Second group of codes; the same equals and exact-spelling rule applies, e.g.
     * SERVICE_UNAVAILABLE is "ServiceUnAvailable".
     */
    public static final String NEED_EMAIL_AUTHENTICATION = "NeedEmailAuthentication";
    public static final String NEED_SMS_AUTHENTICATION = "NeedSmsAuthentication";
    public static final String NEED_WECHAT_AUTHENTICATION = "NeedWechatAuthentication";
    public static final String NOT_IN_ACCESSIBLE_NETWORK = "NotInAccessibleNetwork";
    public static final String INTERNAL_SERVICE_DISABLED = "InternalServiceDisabled";
    public static final String DUPLICATE_NAME = "DuplicateName";
    public static final String STORAGEDOMAIN_NOT_FOUND = "StorageDomainNotFound";
    public static final String NESTED_GROUP_LOOP = "NestedGroupLoop";
    public static final String TOO_BIG_ENTITY = "TooBigEntity";
    public static final String TOO_MANY_NESTED_LEVELS = "TooManyNestedLevel";
    public static final String SERVICE_UNAVAILABLE = "ServiceUnAvailable";
    public static final String ACCOUNT_EXPIRED = "AccountExpired";
    public static final String TOO_MANY_LOGIN_FAILURES = "TooManyLoginFailures";
    public static final String CONFLICT_WITH_ANOTHER_ACCOUNT = "ConflictWithAnotherAccount";
    public static final String OPERATION_NOT_ALLOWED = "OperationNotAllowed";
    public static final String USER_EXISTED = "UserExisted";
    public static final String FILE_BEING_LOCKED = "FileBeingLocked";
    public static final String BLOCKED_TEMPORARILY = "BlockedTemporarily";
    public static final String DISABLED_BY_TEAM_ADMIN = "DisabledByTeamAdmin";
    public static final String DISABLED_FOR_FREE_USER = "DisabledForFreeUser";
    public static final String NEED_TWO_FACTORS_AUTHENTICATION = "NeedTwoFactorsAuthentication";
    public static final String TWOFACTOR_AUTH_FAILED = "TwoFactorsAuthenticationFailed";
    public static final String NEED_SETUP_TWO_FACTORS_AUTH = "NeedSetupTwoFactorsAuth";
    public static final String AUTHENTICATION_FAILED = "AuthenticationFailed";
    public static final String DELTAOBJECT_NOT_ACCEPTED = "DeltaObjectNotAccepted";
    public static final String DISABLED_FOR_PRIVATE_DEPLOYMENT = "DisabledForPrivateDeployment";
    public static final String TRAFFIC_RATE_EXHAUSTED = "TrafficRateExhausted";

    /**
     * Must not be null, because getMessage and every getter call a method on it.
     */
    private final ErrorDetail mErrorDetail;

    /**
     * No message or cause is passed to RuntimeException; getMessage is overridden instead, so the
     * text is built from the detail on every call.
     */
    public ServerException(ErrorDetail detail) {
        mErrorDetail = detail;
    }

    @Override
    public String getMessage() {
        // String concatenation prints a null part as "null": code "ObjectNotFound", detailMsg
        // "missing" and a null payload give errorCode='ObjectNotFound', detailMsg='missing',
        // payload='null'.
        return "errorCode='" + mErrorDetail.getErrorCode() + '\'' +
               ", detailMsg='" + mErrorDetail.getDetailMsg() + '\'' +
               ", payload='" + mErrorDetail.getPayload() + '\'';
    }

    /**
     * Returns the raw server code, to compare with the constants above.
     */
    public String getErrorCode() {
        return mErrorDetail.getErrorCode();
    }

    public String getDetailMsg() {
        return mErrorDetail.getDetailMsg();
    }

    public String getPayload() {
        return mErrorDetail.getPayload();
    }
}
