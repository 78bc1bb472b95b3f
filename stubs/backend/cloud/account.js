// Account jobs: SMS codes and password/number changes, converting to a phone account, deleting an
// account, installations and sessions, civic numbers and the BankID stand-in.
// The stand-in sends no SMS: each code is written to the server log ([sms] lines). The app
// checks a code against the BCrypt hash that the server hands back.
const bcrypt = require('bcryptjs');
const { M, requireUser, param, ptr, findAll, randomDigits, bumpUsers } = require('./util');
const { sessionTokenFor } = require('./session');
const { TYPE } = require('./accounts');

// A BCrypt hash in the "$2a$" form that the app's BCrypt library reads.
function hashCode(code) {
  return bcrypt.hashSync(code, bcrypt.genSaltSync(10)).replace(/^\$2b\$/, '$2a$');
}

function newSmsCode(to, purpose) {
  const code = randomDigits(6);
  console.log(`[sms] ${purpose} code for ${to}: ${code}`);
  return code;
}

function genToken() {
  return require('crypto').randomBytes(16).toString('hex');
}

async function userByName(name) {
  const q = new Parse.Query(Parse.User);
  q.equalTo('username', String(name || '').trim());
  const u = await q.first(M);
  if (!u) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No user with that number');
  return u;
}

async function assertFree(username) {
  const q = new Parse.Query(Parse.User);
  q.equalTo('username', username);
  if (await q.first(M)) throw new Parse.Error(Parse.Error.USERNAME_TAKEN, 'That number already has an account');
}

// --- SMS codes -----------------------------------------------------------------------------
Parse.Cloud.define('requestSmSToken', async (req) => {
  const number = String(param(req, 'phoneNr')).trim();
  return hashCode(newSmsCode(number, req.params.isMultiUser ? 'shared device account' : 'sign-in'));
});

async function passwordCode(req) {
  const user = await userByName(param(req, 'user_name'));
  const token = genToken();
  user.set('gen_token', token);
  await user.save(null, M);
  return [hashCode(newSmsCode(user.get('username'), 'password')), token];
}

Parse.Cloud.define('reqAnewPaswrd', passwordCode);
Parse.Cloud.define('reqAnewPaswrdNew', passwordCode);
Parse.Cloud.define('reqAnewPaswrdNewNumber', passwordCode);

async function userWithToken(req) {
  const user = await userByName(param(req, 'user_name'));
  const token = param(req, 'gen_token');
  if (!token || user.get('gen_token') !== token) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Invalid username/password.');
  }
  return user;
}

Parse.Cloud.define('updPswForUsr', async (req) => {
  const user = await userWithToken(req);
  user.set('password', param(req, 'psw'));
  user.unset('gen_token');
  await user.save(null, M);
  return 'true';
});

Parse.Cloud.define('updPNuForUsr', async (req) => {
  const user = await userWithToken(req);
  const number = String(param(req, 'new_user_name')).trim();
  await assertFree(number);
  user.set('username', number);
  user.unset('gen_token');
  await user.save(null, M);
  const extra = user.get('user_extra');
  if (extra) {
    extra.set('primary_phone', number);
    await extra.save(null, M);
  }
  return 'true';
});

Parse.Cloud.define('verifyNewNumber', async (req) => {
  const user = requireUser(req);
  const number = String(param(req, 'new_number')).trim();
  await assertFree(number);
  const token = genToken();
  const me = ptr('_User', user.id);
  me.set('gen_token', token);
  await me.save(null, M);
  return [hashCode(newSmsCode(number, 'new number')), token];
});

Parse.Cloud.define('verifyMobileNumber', async (req) => {
  requireUser(req);
  const number = String(param(req, 'phoneNr')).trim();
  await assertFree(number);
  return hashCode(newSmsCode(number, 'phone account'));
});

Parse.Cloud.define('convertEmailToMobile', async (req) => {
  const me = requireUser(req);
  const userId = param(req, 'userId');
  if (userId !== me.id) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only your own account');
  const number = String(param(req, 'phoneNr')).trim();
  await assertFree(number);
  const user = await new Parse.Query(Parse.User).include('user_extra').get(userId, M);
  user.set({ username: number, user_type: TYPE.PHONE, convert_email: false });
  await user.save(null, M);
  const extra = user.get('user_extra');
  if (extra) {
    extra.set('primary_phone', number);
    if (user.get('email')) extra.set('email', user.get('email'));
    await extra.save(null, M);
  }
  return 'true';
});

// Legacy sign-in by number (login/util/authenticators/MobileAuthenticator.kt): the accounts of a
// number; the password is then checked by ParseUser.logIn in the app.
Parse.Cloud.define('loginWithNumber', async (req) => {
  const number = String(param(req, 'phoneNr')).trim();
  const q = Parse.Query.or(
    new Parse.Query(Parse.User).equalTo('username', number),
    new Parse.Query(Parse.User).startsWith('username', `${number}#`),
  );
  q.equalTo('user_type', TYPE.PHONE);
  return q.find(M);
});

// --- Account ---------------------------------------------------------------------------------
// value 200: the account becomes historic; 220: historic and anonymous (enums/ArchiveState.kt).
Parse.Cloud.define('deleteUserAcc', async (req) => {
  const me = requireUser(req);
  const userId = param(req, 'userId');
  if (userId !== me.id) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only your own account');
  const value = Number(param(req, 'value'));
  if (value !== 200 && value !== 220) throw new Parse.Error(Parse.Error.INVALID_QUERY, 'value must be 200 or 220');
  const user = await new Parse.Query(Parse.User).get(userId, M);
  user.set('archive_state', value);
  if (value === 220) {
    user.set('firstName', '');
    user.set('lastName', '');
    user.unset('myPic');
    user.unset('myPic_thumb');
  }
  // The account can not be used to sign in again.
  user.set('username', `deleted-${user.id}-${Date.now()}`);
  user.set('password', genToken());
  if (user.get('email')) user.unset('email');
  await user.save(null, M);
  const rq = new Parse.Query('user_roles');
  rq.equalTo('user', user);
  rq.doesNotExist('archive_state');
  const roles = await findAll(rq);
  roles.forEach((r) => { r.set('archive_state', value); r.set('user_is_deleted', true); });
  await Parse.Object.saveAll(roles, M);
  const sessions = await new Parse.Query('_Session').equalTo('user', user).find(M);
  await Parse.Object.destroyAll(sessions, M);
  return 'OK';
});

Parse.Cloud.define('clearCurrentInstallation', async (req) => {
  const id = param(req, 'objectId', false);
  if (!id) return null;
  const inst = await new Parse.Query(Parse.Installation).get(id, M);
  if (req.user && inst.get('user') && inst.get('user').id !== req.user.id) {
    throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Not your installation');
  }
  ['user', 'userId', 'currentUserName', 'channels'].forEach((k) => { if (inst.has(k)) inst.unset(k); });
  await inst.save(null, M);
  return inst;
});

// After a password change: the other devices of the user are signed out.
Parse.Cloud.define('clearOtherInstallationsSessionsExpired', async (req) => {
  const me = requireUser(req);
  const userId = param(req, 'currentUserId');
  if (userId !== me.id) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only your own account');
  const installationId = req.params.installationId;
  const user = ptr('_User', userId);
  const sessions = await new Parse.Query('_Session').equalTo('user', user).find(M);
  const keep = (s) => s.get('sessionToken') === req.user.getSessionToken()
    || (installationId && s.get('installationId') === installationId);
  await Parse.Object.destroyAll(sessions.filter((s) => !keep(s)), M);
  const insts = await new Parse.Query(Parse.Installation).equalTo('user', user).find(M);
  const others = insts.filter((i) => i.get('installationId') !== installationId);
  others.forEach((i) => i.unset('user'));
  await Parse.Object.saveAll(others, M);
  return true;
});

// --- Civic number and the BankID stand-in ---------------------------------------------------
function cleanNin(nin) {
  return String(nin || '').replace(/[^0-9]/g, '');
}

async function setUserNin(userId, nin, territory, verified) {
  const user = await new Parse.Query(Parse.User).include('user_nin').get(userId, M);
  let n = user.get('user_nin');
  if (!n) {
    const Nin = Parse.Object.extend('user_nin');
    n = new Nin();
    n.set('user_object_id', userId);
  }
  n.set({ nin: cleanNin(nin), territory: Number(territory) || 752, edited_date: new Date() });
  if (verified !== undefined) n.set('verified', verified);
  await n.save(null, M);
  user.set('user_nin', n);
  await user.save(null, M);
  return n;
}

// No nin (the user declined or removed it) is kept as an empty user_nin: the app reads the object
// back and asks no more.
Parse.Cloud.define('setNIN', async (req) => {
  requireUser(req);
  return setUserNin(param(req, 'userId'), req.params.nin, req.params.territory, false);
});

const Order = Parse.Object.extend('bankid_order');

async function startOrder(req, purpose) {
  const nin = cleanNin(param(req, 'nin'));
  const o = new Order();
  o.set({ purpose, nin, userId: req.params.userId || (req.user && req.user.id) || null, polls: 0, state: 'pending',
    thisDevice: req.params.thisDevice === true });
  o.setACL(new Parse.ACL());
  await o.save(null, M);
  console.log(`[bankid] ${purpose} order ${o.id} for ${nin}: signed on the second poll`);
  return { sessionId: o.id, autoStartToken: o.get('thisDevice') ? o.id : null };
}

// Returns the order once it is signed, or null while it is pending (the poll functions then answer
// with no result: a null result reaches the app as JSONObject.NULL, not as null).
async function pollOrder(req, purpose) {
  const o = await new Parse.Query(Order).get(param(req, 'sessionId'), M);
  if (o.get('purpose') !== purpose) throw new Parse.Error(Parse.Error.INVALID_QUERY, 'Wrong order');
  if (o.get('state') === 'cancelled') throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'The order was cancelled');
  if (o.get('state') === 'done') throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'The order is already used');
  o.increment('polls');
  await o.save(null, M);
  if (o.get('polls') < 2) return null;
  o.set('state', 'done');
  await o.save(null, M);
  return o;
}

Parse.Cloud.define('loginWithNIN', (req) => startOrder(req, 'login'));
Parse.Cloud.define('convertToNINAccount', async (req) => {
  requireUser(req);
  return startOrder(req, 'convert');
});
Parse.Cloud.define('setNINAuthorized', async (req) => {
  requireUser(req);
  return startOrder(req, 'verify');
});

Parse.Cloud.define('pollLoginWithNIN', async (req) => {
  const o = await pollOrder(req, 'login');
  if (!o) return undefined; // pending: an answer with no result, which the app reads as null
  const nq = new Parse.Query('user_nin');
  nq.equalTo('nin', o.get('nin'));
  const n = await nq.first(M);
  if (!n || !n.get('user_object_id')) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No account with that civic number');
  return sessionTokenFor(n.get('user_object_id'), 'bankid');
});

Parse.Cloud.define('pollConvertToNINAccount', async (req) => {
  const me = requireUser(req);
  const o = await pollOrder(req, 'convert');
  if (!o) return undefined; // pending: an answer with no result, which the app reads as null
  const userId = req.params.userId || o.get('userId') || me.id;
  await setUserNin(userId, o.get('nin'), 752, true);
  const user = ptr('_User', userId);
  user.set('user_type', TYPE.BANKID);
  await user.save(null, M);
  return sessionTokenFor(userId, 'bankid');
});

Parse.Cloud.define('pollSetNINAuthorized', async (req) => {
  const me = requireUser(req);
  const o = await pollOrder(req, 'verify');
  if (!o) return undefined; // pending: an answer with no result, which the app reads as null
  return setUserNin(o.get('userId') || me.id, req.params.nin || o.get('nin'), req.params.territory, true);
});

Parse.Cloud.define('cancelGrandID', async (req) => {
  const o = await new Parse.Query(Order).get(param(req, 'sessionId'), M);
  o.set('state', 'cancelled');
  await o.save(null, M);
  return true;
});

module.exports = { hashCode };
