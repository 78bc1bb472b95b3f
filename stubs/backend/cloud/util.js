// Shared helpers of the cloud code.
const M = { useMasterKey: true };

function requireUser(req) {
  if (!req.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Not signed in');
  return req.user;
}

function param(req, name, required = true) {
  const v = req.params[name];
  if (required && (v === undefined || v === null)) {
    throw new Parse.Error(Parse.Error.INVALID_QUERY, `Missing parameter ${name}`);
  }
  return v;
}

function ptr(className, id) {
  if (!id) return undefined;
  if (typeof id === 'object') {
    if (id instanceof Parse.Object) return id;
    if (id.objectId) id = id.objectId;
    else if (id.id) id = id.id;
  }
  return Parse.Object.extend(className).createWithoutData(id);
}

function idOf(v) {
  if (!v) return undefined;
  if (typeof v === 'string') return v;
  return v.id || v.objectId;
}

async function getById(className, id, include = []) {
  const q = new Parse.Query(className);
  include.forEach((i) => q.include(i));
  return q.get(idOf(id), M);
}

async function findAll(query) {
  query.limit(10000);
  return query.find(M);
}

// Roles of a user (not archived), optionally of one school pointer id.
async function rolesOf(user, schoolId) {
  const q = new Parse.Query('user_roles');
  q.equalTo('user', user);
  q.doesNotExist('archive_state');
  if (schoolId) q.equalTo('school_pointer', ptr('schools', schoolId));
  q.include('kid');
  q.include('school_pointer');
  return findAll(q);
}

async function staffRoleOf(user, schoolId) {
  const roles = await rolesOf(user, schoolId);
  return roles.find((r) => (r.get('role_type') || 0) >= 400);
}

// Increments one of the _User update counters that make the app refetch its base data.
async function bumpUsers(users, ...keys) {
  const seen = new Set();
  const list = [];
  for (const u of users) {
    if (!u || seen.has(u.id)) continue;
    seen.add(u.id);
    const user = ptr('_User', u.id);
    keys.forEach((k) => user.increment(k));
    list.push(user);
  }
  if (list.length) await Parse.Object.saveAll(list, M);
}

// Users with a role in the given school (by school name string or school pointer id).
async function usersOfSchool({ schoolName, schoolId, staffOnly = false, kidIds } = {}) {
  const q = new Parse.Query('user_roles');
  if (schoolName) q.equalTo('school', schoolName);
  if (schoolId) q.equalTo('school_pointer', ptr('schools', schoolId));
  if (staffOnly) q.greaterThanOrEqualTo('role_type', 400);
  if (kidIds) q.containedIn('kid', kidIds.map((k) => ptr('kids', k)));
  q.doesNotExist('archive_state');
  q.exists('user');
  const roles = await findAll(q);
  return roles.map((r) => r.get('user'));
}

// Records a push instead of sending it: the stand-in delivers nothing.
async function recordPush(data) {
  const PushLog = Parse.Object.extend('push_log');
  const p = new PushLog();
  p.set(data);
  p.setACL(new Parse.ACL());
  await p.save(null, M);
  console.log(`[push] ${JSON.stringify(data)}`);
  return p;
}

function randomDigits(n) {
  let s = '';
  for (let i = 0; i < n; i++) s += Math.floor(Math.random() * 10);
  return s;
}

function plain(obj) {
  return obj ? obj.toJSON() : null;
}

module.exports = {
  M, requireUser, param, ptr, idOf, getById, findAll, rolesOf, staffRoleOf, bumpUsers,
  usersOfSchool, recordPush, randomDigits, plain,
};
