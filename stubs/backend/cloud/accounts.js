// Finding or creating the account an invitation names. The stand-in sends no SMS or email: a new
// account gets a password that the server writes to its log (run/server.log).
const { M, randomDigits } = require('./util');

const TYPE = { MULTI: 1, EMAIL: 20, PHONE: 30, BANKID: 40 };

async function findUserByLoginName({ email, phone, nin }) {
  if (nin) {
    const q = new Parse.Query('user_nin');
    q.equalTo('nin', String(nin).replace(/[^0-9]/g, ''));
    const n = await q.first(M);
    if (n && n.get('user_object_id')) {
      const u = await new Parse.Query(Parse.User).get(n.get('user_object_id'), M).catch(() => null);
      if (u) return u;
    }
  }
  for (const name of [email && String(email).trim().toLowerCase(), phone && String(phone).trim()]) {
    if (!name) continue;
    const q = new Parse.Query(Parse.User);
    q.equalTo('username', name);
    const u = await q.first(M);
    if (u) return u;
  }
  return null;
}

async function createAccount({ email, phone, nin, loginMethod, firstName, lastName }) {
  const method = Number(loginMethod) || (email ? TYPE.EMAIL : phone ? TYPE.PHONE : TYPE.BANKID);
  let username;
  if (method === TYPE.EMAIL) username = String(email || '').trim().toLowerCase();
  else if (method === TYPE.PHONE) username = String(phone || '').trim();
  else username = `nin-${String(nin || '').replace(/[^0-9]/g, '')}`;
  if (!username || username === 'nin-') {
    throw new Parse.Error(Parse.Error.INVALID_QUERY, 'No user name to invite');
  }
  const Extra = Parse.Object.extend('User_extra');
  const extra = new Extra();
  if (email) extra.set('email', String(email).trim().toLowerCase());
  if (phone) extra.set('primary_phone', String(phone).trim());
  await extra.save(null, M);
  const password = `p${randomDigits(8)}`;
  const user = new Parse.User();
  user.set({ username, password, user_type: method, user_extra: extra, UAL: 0 });
  if (email) {
    user.set('email', String(email).trim().toLowerCase());
    // There is no mail delivery: the address counts as verified.
    user.set('emailVerified', true);
  }
  if (firstName) user.set('firstName', firstName);
  if (lastName) user.set('lastName', lastName);
  const acl = new Parse.ACL();
  acl.setPublicReadAccess(true);
  user.setACL(acl);
  await user.save(null, M);
  acl.setWriteAccess(user.id, true);
  user.setACL(acl);
  await user.save(null, M);
  extra.set('user_object_id', user.id);
  await extra.save(null, M);
  if (method === TYPE.BANKID && nin) {
    const Nin = Parse.Object.extend('user_nin');
    const n = new Nin();
    n.set({ nin: String(nin).replace(/[^0-9]/g, ''), user_object_id: user.id, territory: 752, verified: true });
    await n.save(null, M);
    user.set('user_nin', n);
    await user.save(null, M);
  }
  console.log(`[invite] account ${username} created with password ${password}`);
  return user;
}

async function findOrCreateUser(data) {
  return (await findUserByLoginName(data)) || createAccount(data);
}

module.exports = { TYPE, findUserByLoginName, createAccount, findOrCreateUser };
