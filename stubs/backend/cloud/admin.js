// Admin jobs: departments, inviting staff and guardians, staff rights, the shared school device
// account (multi user) and the module refresh counters.
const { M, requireUser, param, ptr, getById, findAll, usersOfSchool, bumpUsers, recordPush, idOf, staffRoleOf } = require('./util');
const { TYPE, findUserByLoginName, findOrCreateUser } = require('./accounts');
const { schoolOf, bumpSchool } = require('./kids');

// A new invitation (login/model/UserRoleStatus.New); the invited user accepting it makes it Pending (30).
const STATUS_NEW = 10;
const READ_ONLY_SECTIONS = ['events', 'upload', 'lostAndFound', 'checking', 'ska', 'absence', 'activities', 'box',
  'documents', 'notes', 'childInfo'];

async function requireAdmin(req, school) {
  const user = requireUser(req);
  const role = await staffRoleOf(user, school.id);
  if (!role || (role.get('role_type') || 0) < 500) {
    throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only an administrator of the school may do this');
  }
  return role;
}

function staffRoleType(p) {
  if (p.admin) return p.invoice ? 550 : 500;
  return 450;
}

function configuration(p) {
  if (p.config) return typeof p.config === 'string' ? JSON.parse(p.config) : p.config;
  const c = {};
  if (p.readOnly) READ_ONLY_SECTIONS.forEach((s) => { c[s] = { readOnly: true }; });
  return c;
}

function applyStaffRights(role, p) {
  role.set('role_type', staffRoleType(p));
  role.set('staff_schedule_responsable', p.scheduleResponsable === true);
  role.set('staff_sensetive_info_bool', p.sensetive === true);
  role.set('stat_access', p.statAccess === true);
  role.set('configuration', configuration(p));
  if (p.multi_user_id) role.set('multi_user', ptr('_User', p.multi_user_id));
  else if (role.has('multi_user')) role.unset('multi_user');
  const dep = p.primaryDepId || p.departmentId;
  if (dep) role.set('staff_primary_dep', ptr('dep_con', dep));
}

async function newRoleSetting(school, roleType, extra) {
  const Setting = Parse.Object.extend('user_role_settings');
  const s = new Setting();
  s.set(Object.assign({ school: school.get('schoolName'), schoolPointer: school, role_type: roleType,
    status: STATUS_NEW }, extra || {}));
  await s.save(null, M);
  return s;
}

Parse.Cloud.define('addDepartment', async (req) => {
  requireUser(req);
  // Called before the app saves the new dep_con: every user of the school fetches the
  // departments again.
  await bumpSchool(param(req, 'schoolName'), 'update_deps', 'update_dep_name');
  return 'true';
});

Parse.Cloud.define('removeDepartment', async (req) => {
  requireUser(req);
  // Called before the app deletes the dep_con itself: every user of the school fetches the
  // departments again.
  await bumpSchool(param(req, 'schoolName'), 'update_deps', 'update_dep_name');
  return 'true';
});

Parse.Cloud.define('inviteTeacher', async (req) => {
  const p = req.params;
  const school = await schoolOf(req);
  const me = await requireAdmin(req, school);
  const userName = String(param(req, 'user_name')).trim().toLowerCase();
  const isEmail = userName.includes('@');
  const user = await findOrCreateUser({
    email: isEmail ? userName : undefined,
    phone: !isEmail && !p.nin ? userName : undefined,
    nin: p.nin,
    loginMethod: p.nin && !userName ? TYPE.BANKID : (isEmail ? TYPE.EMAIL : TYPE.PHONE),
  });
  const existing = await new Parse.Query('user_roles')
    .equalTo('user', user).equalTo('school_pointer', school).doesNotExist('archive_state')
    .greaterThanOrEqualTo('role_type', 400).first(M);
  if (existing) throw new Parse.Error(Parse.Error.DUPLICATE_VALUE, 'This person is already staff at the school');
  const Role = Parse.Object.extend('user_roles');
  const role = new Role();
  role.set({
    user,
    school: school.get('schoolName'),
    school_pointer: school,
    status: STATUS_NEW,
    relation: 'Personal',
    last_modified: new Date(),
  });
  if (p.inviteNote) role.set('invite_note', p.inviteNote);
  applyStaffRights(role, p);
  role.set('user_role_setting', await newRoleSetting(school, role.get('role_type'), {
    active_departments: Array.isArray(p.depIds) ? p.depIds : [],
  }));
  await role.save(null, M);
  await bumpUsers([user], 'update_user_roles');
  await bumpSchool(school.get('schoolName'), 'update_user_roles');
  await recordPush({ type: 'invite_staff', roleId: role.id, from: me.get('user').id, to: [user.id] });
  return role.id;
});

async function guardianRole(req, school, kid, user, p) {
  const existing = await new Parse.Query('user_roles')
    .equalTo('user', user).equalTo('kid', kid).doesNotExist('archive_state').first(M);
  if (existing) throw new Parse.Error(Parse.Error.DUPLICATE_VALUE, 'This person is already a guardian of the child');
  const Role = Parse.Object.extend('user_roles');
  const role = new Role();
  role.set({
    user,
    kid,
    kid_object_id: kid.id,
    school: school.get('schoolName'),
    school_pointer: school,
    role_type: 350,
    status: STATUS_NEW,
    relation: 'Guardian',
    last_modified: new Date(),
    is_upload_document_parent: p.isUploadDocumentParent === true,
  });
  if (p.inviteNote) role.set('invite_note', p.inviteNote);
  if (p.personId) role.set('person', ptr('ss12k_Person', p.personId));
  role.set('user_role_setting', await newRoleSetting(school, 350, { kids: [kid.id] }));
  await role.save(null, M);
  kid.addUnique('relatives', role);
  await kid.save(null, M);
  await bumpUsers([user], 'update_user_roles');
  await bumpSchool(school.get('schoolName'), 'update_kids', 'update_user_roles');
  await recordPush({ type: 'invite_guardian', roleId: role.id, from: req.user.id, to: [user.id] });
  return new Parse.Query('user_roles').include('user').include('user.user_extra').include('kid').get(role.id, M);
}

Parse.Cloud.define('inviteGuardian', async (req) => {
  const p = req.params;
  const school = await schoolOf(req);
  requireUser(req);
  const kid = await getById('kids', param(req, 'kidId'));
  const user = await findOrCreateUser({ email: p.email, phone: p.phoneNr, nin: p.nin, loginMethod: p.loginMethod });
  return guardianRole(req, school, kid, user, p);
});

Parse.Cloud.define('inviteExistingGuardian', async (req) => {
  const school = await schoolOf(req);
  requireUser(req);
  const kid = await getById('kids', param(req, 'kidId'));
  const user = await new Parse.Query(Parse.User).get(param(req, 'userId'), M);
  return guardianRole(req, school, kid, user, req.params);
});

// Which sign-in method an existing account of these names has (an invitation by another method
// would make a second account).
Parse.Cloud.define('checkLoginMethodByLoginNames', async (req) => {
  requireUser(req);
  const user = await findUserByLoginName({ email: req.params.email, phone: req.params.phone, nin: req.params.nin });
  return { loginMethod: user ? (user.get('user_type') || null) : null };
});

Parse.Cloud.define('saveStaffChanges', async (req) => {
  const p = req.params;
  const role = await getById('user_roles', param(req, 'userRoleId'), ['school_pointer', 'user']);
  const school = role.get('school_pointer');
  await requireAdmin(req, school);
  applyStaffRights(role, p);
  role.set('last_modified', new Date());
  await role.save(null, M);
  const setting = role.get('user_role_setting');
  if (setting) {
    setting.set('role_type', role.get('role_type'));
    await setting.save(null, M);
  }
  await bumpUsers([role.get('user')], 'update_user_roles', 'update_modules');
  return getById('user_roles', role.id, ['user', 'user.user_extra', 'staff_primary_dep', 'school_pointer']);
});

// After the app has emptied a role it deletes: the user's apps load their roles and kids again, and
// a guardian role leaves its kid's relatives.
Parse.Cloud.define('removeUserFromRoles', async (req) => {
  requireUser(req);
  const user = ptr('_User', param(req, 'userId'));
  if (req.params.kid_object_id) {
    const kid = await getById('kids', req.params.kid_object_id).catch(() => null);
    if (kid) {
      const q = new Parse.Query('user_roles');
      q.equalTo('user', user);
      q.equalTo('kid', kid);
      const roles = await findAll(q);
      const ids = new Set(roles.map((r) => r.id));
      kid.set('relatives', (kid.get('relatives') || []).filter((r) => !ids.has(r.id)));
      await kid.save(null, M);
    }
  }
  await bumpUsers([user], 'update_user_roles', 'update_kids');
  return 'true';
});

Parse.Cloud.define('createMultiUser', async (req) => {
  const p = req.params;
  const school = await schoolOf(req);
  await requireAdmin(req, school);
  if (school.get('multi_user')) throw new Parse.Error(Parse.Error.DUPLICATE_VALUE, 'The school already has a shared device account');
  const Extra = Parse.Object.extend('User_extra');
  const extra = new Extra();
  const username = String(param(req, 'user_name')).trim().toLowerCase();
  // The account is signed in by its verified number, which the app shows as its phone (user_extra.primary_phone).
  extra.set('primary_phone', username);
  await extra.save(null, M);
  const user = new Parse.User();
  user.set({
    username,
    password: param(req, 'psw'),
    firstName: p.firstName || school.get('display_school_name') || school.get('schoolName'),
    lastName: '',
    user_type: TYPE.MULTI,
    UAL: 4,
    school_pointer: school,
    theSchool: school.get('schoolName'),
    user_extra: extra,
  });
  if (p.base64Image) {
    const file = new Parse.File('multi_user.jpg', { base64: p.base64Image });
    await file.save(M);
    user.set('myPic', file);
    user.set('myPic_thumb', file);
  }
  const acl = new Parse.ACL();
  acl.setPublicReadAccess(true);
  user.setACL(acl);
  await user.save(null, M);
  acl.setWriteAccess(user.id, true);
  user.setACL(acl);
  await user.save(null, M);
  extra.set('user_object_id', user.id);
  await extra.save(null, M);
  school.set('multi_user', user);
  await school.save(null, M);
  await bumpSchool(school.get('schoolName'), 'update_modules');
  return user;
});

Parse.Cloud.define('deleteMultiuserAcc', async (req) => {
  const me = requireUser(req);
  const userId = param(req, 'userId');
  const user = await new Parse.Query(Parse.User).get(userId, M);
  if (user.get('user_type') !== TYPE.MULTI) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Not a shared device account');
  const sq = new Parse.Query('schools');
  sq.equalTo('multi_user', user);
  const schools = await findAll(sq);
  if (me.id !== userId) {
    for (const s of schools) await requireAdmin(req, s);
  }
  schools.forEach((s) => s.unset('multi_user'));
  await Parse.Object.saveAll(schools, M);
  const rq = new Parse.Query('user_roles');
  rq.equalTo('multi_user', user);
  const roles = await findAll(rq);
  roles.forEach((r) => r.unset('multi_user'));
  await Parse.Object.saveAll(roles, M);
  const sessions = await new Parse.Query('_Session').equalTo('user', user).find(M);
  await Parse.Object.destroyAll(sessions, M);
  await user.destroy(M);
  for (const s of schools) await bumpSchool(s.get('schoolName'), 'update_modules', 'update_user_roles');
  return 'OK';
});

async function bumpModules(schoolName, filter) {
  const q = new Parse.Query('user_roles');
  q.equalTo('school', schoolName);
  q.doesNotExist('archive_state');
  q.exists('user');
  if (filter === 'staff') q.greaterThanOrEqualTo('role_type', 400);
  if (filter === 'guardians') q.lessThan('role_type', 400);
  const roles = await findAll(q);
  await bumpUsers(roles.map((r) => r.get('user')), 'update_modules');
}

Parse.Cloud.define('updateModulesForAllGuardians', async (req) => {
  requireUser(req);
  await bumpModules(param(req, 'schoolName'), 'guardians');
  return 'true';
});

Parse.Cloud.define('incrementUpdateModulesForStaff', async (req) => {
  requireUser(req);
  await bumpModules(param(req, 'schoolName'), 'staff');
  return 'true';
});

Parse.Cloud.define('updSchoolBool', async (req) => {
  requireUser(req);
  await bumpModules(param(req, 'schoolName'), 'all');
  return 'true';
});
