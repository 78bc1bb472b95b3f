package enums

// The State of the user during log-in
enum class AppState(){
    /**
     * Initial value before any log-in check has run.
     */
    Start, // start value = i.e not known yet
    InternetNeeded,
    Banned, // i.e. blocked
    LoggedOut,
    InvalidSession,
    UserIssue,
    UnVerified,
    ShouldConvertEmail,
    AgreementLess,
    LackProfile,
    LackRealm,
    SubUserNotChosen,
    NoActiveRealms,
    CurrentRemoved,
    LackBaseData,
    Active,
    ActivePin,
    FetchError;
}
