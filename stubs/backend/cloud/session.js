// Creates a Parse session for a user without a password, for the sign-in stand-ins of outside
// services (BankID, the school identity provider) that the stand-in cannot reach.
const RestWrite = require('parse-server/lib/RestWrite');
const Config = require('parse-server/lib/Config');

async function sessionTokenFor(userId, authProvider) {
  const config = Config.get(Parse.applicationId);
  const { sessionData, createSession } = RestWrite.createSession(config, {
    userId,
    createdWith: { action: 'login', authProvider: authProvider || 'password' },
  });
  await createSession();
  return sessionData.sessionToken;
}

module.exports = { sessionTokenFor };
