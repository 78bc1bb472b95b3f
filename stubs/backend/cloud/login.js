// Sign-in: initiateLoginSession / pollLoginSession (login/util/LoginRepository.kt) and the
// older sign-in calls. User name and password are checked for real against Parse's users.
// BankID, the school identity provider and SMS codes are plain stand-ins: an SMS code is
// written to the server log, a BankID order is signed on the second poll, and the identity
// provider's page is a local page that approves the sign-in when it is opened.
const { M, param, ptr, randomDigits } = require('./util');
const { sessionTokenFor } = require('./session');

const METHOD = { EMAIL: 20, PHONE: 30, BANKID: 40 };
const LoginSession = Parse.Object.extend('login_session');

function newLoginSession(data) {
  const s = new LoginSession();
  s.set(data);
  s.setACL(new Parse.ACL());
  return s;
}

// Accounts that a user name names: email users by username/email, phone users by username
// (a phone number, optionally with "#n" for more accounts on the same number), BankID users
// through user_nin.
async function findAccounts(username, method) {
  const name = String(username || '').trim();
  if (!name) return [];
  if (method === METHOD.BANKID) {
    const nq = new Parse.Query('user_nin');
    nq.equalTo('nin', name.replace(/[^0-9]/g, ''));
    const nins = await nq.find(M);
    const ids = nins.map((n) => n.get('user_object_id')).filter(Boolean);
    if (!ids.length) return [];
    const uq = new Parse.Query(Parse.User);
    uq.containedIn('objectId', ids);
    return uq.find(M);
  }
  const lower = name.toLowerCase();
  const byName = new Parse.Query(Parse.User);
  byName.equalTo('username', lower);
  const byEmail = new Parse.Query(Parse.User);
  byEmail.equalTo('email', lower);
  const byExact = new Parse.Query(Parse.User);
  byExact.equalTo('username', name);
  const queries = [byName, byEmail, byExact];
  if (method === METHOD.PHONE) {
    const bySuffix = new Parse.Query(Parse.User);
    bySuffix.startsWith('username', `${name}#`);
    queries.push(bySuffix);
  }
  const q = Parse.Query.or(...queries);
  q.limit(50);
  const users = await q.find(M);
  const seen = new Set();
  // An email account signs in by email, a phone account (or a shared school device account) by
  // number; an account of an identity provider by either.
  const types = method === METHOD.EMAIL ? [METHOD.EMAIL] : [METHOD.PHONE, 1];
  return users.filter((u) => !seen.has(u.id) && seen.add(u.id))
    .filter((u) => u.get('idp') || types.includes(u.get('user_type') || 0));
}

function accountName(u) {
  const n = [u.get('firstName'), u.get('lastName')].filter(Boolean).join(' ');
  return n || u.get('username');
}

function response(session, extra) {
  return Object.assign({ loginSessionId: session.id }, extra);
}

async function become(session, user, provider) {
  let token = session.get('sessionToken');
  if (!token) token = await sessionTokenFor(user.id, provider);
  session.set('state', 'done');
  session.unset('sessionToken');
  await session.save(null, M);
  return response(session, {
    action: 'become',
    parseSessionId: token,
    sessionToken: token,
    requirePasswordChange: false,
  });
}

// The next step after the account is known.
async function firstStep(session, user, method, req) {
  session.set('user', user);
  if (user.get('idp')) {
    session.set('state', 'idp');
    await session.save(null, M);
    const url = `${req.config && req.config.publicServerURL ? req.config.publicServerURL.replace(/\/parse$/, '') : ''}` +
      `/idp-stand-in/${session.id}`;
    return response(session, { action: 'idp', idp_url: url });
  }
  if (method === METHOD.BANKID) {
    session.set('state', 'bankid');
    await session.save(null, M);
    return response(session, { action: 'bankid' });
  }
  session.set('state', 'password');
  await session.save(null, M);
  return response(session, { action: 'password' });
}

Parse.Cloud.define('initiateLoginSession', async (req) => {
  const username = param(req, 'username', false) || '';
  const method = Number(param(req, 'loginMethod', false) || METHOD.PHONE);
  const chosenId = param(req, 'chosenId', false);
  const session = newLoginSession({
    username,
    loginMethod: method,
    territory: Number(req.params.territory || 0),
    clientType: req.params.clientType || null,
    locallyVerified: req.params.locallyVerified === true,
    state: 'new',
  });
  await session.save(null, M);

  let accounts = await findAccounts(username, method);
  if (chosenId) accounts = accounts.filter((u) => u.id === chosenId);

  if (!accounts.length) {
    // No account for this method: point to the method that has one, if any.
    for (const other of [METHOD.EMAIL, METHOD.PHONE, METHOD.BANKID]) {
      if (other === method) continue;
      const found = await findAccounts(username, other);
      if (found.length) {
        session.set('state', 'other');
        await session.save(null, M);
        return response(session, { action: 'otherloginmethod', otherLoginMethod: other });
      }
    }
    session.set('state', 'unknown');
    await session.save(null, M);
    return response(session, { action: 'otherloginmethod' });
  }
  if (accounts.length > 1) {
    session.set('state', 'choice');
    await session.save(null, M);
    return response(session, {
      action: 'choice',
      loginChoice: accounts.map((u) => ({ id: u.id, name: accountName(u) })),
    });
  }
  return firstStep(session, accounts[0], method, req);
});

async function getLoginSession(id) {
  const q = new Parse.Query(LoginSession);
  q.include('user');
  try {
    return await q.get(id, M);
  } catch (e) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Login session not found');
  }
}

function bankIdQr(session, n) {
  // A plain SVG square that stands for the QR code of the order.
  return '<svg xmlns="http://www.w3.org/2000/svg" width="120" height="120" viewBox="0 0 120 120">' +
    `<rect width="120" height="120" fill="#ffffff"/><rect x="10" y="10" width="100" height="100" fill="#000000"/>` +
    `<text x="60" y="66" font-size="12" text-anchor="middle" fill="#ffffff">${n}</text></svg>`;
}

Parse.Cloud.define('pollLoginSession', async (req) => {
  const session = await getLoginSession(param(req, 'loginSessionId'));
  const action = param(req, 'clientAction', false);
  const user = session.get('user');
  const state = session.get('state');
  if (state === 'done') return response(session, { action: 'outdated' });

  if (action === 'password') {
    const password = param(req, 'password');
    let loggedIn;
    try {
      loggedIn = await Parse.User.logIn(user.get('username'), password);
    } catch (e) {
      session.increment('attempts');
      await session.save(null, M);
      return response(session, { action: 'password', retry: true });
    }
    const token = loggedIn.getSessionToken();
    const isPhone = session.get('loginMethod') === METHOD.PHONE || user.get('user_type') === METHOD.PHONE;
    if (isPhone && !session.get('locallyVerified')) {
      const code = randomDigits(6);
      session.set({ state: 'verify', code, sessionToken: token });
      await session.save(null, M);
      console.log(`[sms] verification code for ${user.get('username')}: ${code}`);
      return response(session, { action: 'verify' });
    }
    session.set('sessionToken', token);
    return become(session, user, 'password');
  }

  if (action === 'verify') {
    const code = String(param(req, 'verificationCode')).trim();
    if (state !== 'verify' || code !== session.get('code')) {
      return response(session, { action: 'verify', retry: true });
    }
    return become(session, user, 'password');
  }

  if (action === 'bankid') {
    if (req.params.cancelGrandIdSession === true) {
      session.set('state', 'cancelled');
      await session.save(null, M);
      return response(session, { action: 'bankid', cancelledGrandIdSession: true });
    }
    session.set({ state: 'pollbankid', thisDevice: req.params.thisDevice === true, polls: 0 });
    await session.save(null, M);
    return response(session, {
      action: 'pollbankid',
      grandIdSession: { sessionId: session.id, autoStartToken: session.get('thisDevice') ? session.id : null },
      qrCode: session.get('thisDevice') ? null : bankIdQr(session, 0),
      hintCode: 'outstandingTransaction',
    });
  }

  if (action === 'pollbankid') {
    if (req.params.cancelGrandIdSession === true || state === 'cancelled') {
      session.set('state', 'cancelled');
      await session.save(null, M);
      return response(session, { action: 'bankid', cancelledGrandIdSession: true });
    }
    session.increment('polls');
    await session.save(null, M);
    // The stand-in order is signed on the second poll.
    if (session.get('polls') < 2) {
      return response(session, {
        action: 'pollbankid',
        retry: true,
        hintCode: session.get('thisDevice') ? 'userSign' : 'outstandingTransaction',
        qrCode: session.get('thisDevice') ? null : bankIdQr(session, session.get('polls')),
      });
    }
    return become(session, user, 'bankid');
  }

  if (action === 'idp') {
    if (state === 'idp-approved') return become(session, user, 'idp');
    return response(session, { action: 'idp', retry: true });
  }

  return response(session, { action: 'outdated' });
});

// The identity provider's stand-in page: opening it approves the sign-in of that session.
async function approveIdp(loginSessionId) {
  const session = await getLoginSession(loginSessionId);
  if (session.get('state') !== 'idp') return false;
  session.set('state', 'idp-approved');
  await session.save(null, M);
  return true;
}

module.exports = { approveIdp, findAccounts, METHOD };

// Called by the stand-in page /idp-stand-in/<loginSessionId> (server.js), with the master key.
Parse.Cloud.define('idpStandInApprove', async (req) => {
  if (!req.master) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'master key only');
  return approveIdp(param(req, 'loginSessionId'));
});
