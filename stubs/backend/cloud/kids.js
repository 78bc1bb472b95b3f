// Kids and check-in/out: createKid, changeDepartmentForKids, deleteKidsAndRelatedThingsShallow,
// checkInOutKids, setUpdKidBool, kidsGetStrippedData.
const { M, requireUser, param, ptr, getById, findAll, usersOfSchool, bumpUsers, recordPush, idOf } = require('./util');

async function schoolOf(req) {
  if (req.params.schoolId) return getById('schools', req.params.schoolId);
  const q = new Parse.Query('schools');
  q.equalTo('schoolName', param(req, 'schoolName'));
  const s = await q.first(M);
  if (!s) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'School not found');
  return s;
}

async function bumpSchool(schoolName, ...keys) {
  await bumpUsers(await usersOfSchool({ schoolName }), ...keys);
}

Parse.Cloud.define('createKid', async (req) => {
  requireUser(req);
  const p = req.params;
  const school = await schoolOf(req);
  const depId = p.departmentId || p.departmentPointerId;
  const dep = depId ? await getById('dep_con', depId) : null;
  const Kid = Parse.Object.extend('kids');
  const kid = new Kid();
  kid.set({
    firstName: param(req, 'firstName'),
    lastName: p.lastName || '',
    kidName: p.kidName || `${p.firstName} ${p.lastName || ''}`.trim(),
    school: school.get('schoolName'),
    school_pointer: school,
    kidCheckIn: false,
    kidSick: false,
  });
  if (dep) {
    kid.set('department', dep.get('klassName'));
    kid.set('departmentPointer', dep);
  } else if (p.department) {
    kid.set('department', p.department);
  }
  if (p.birth_date) kid.set('birth_date', new Date(p.birth_date.iso || p.birth_date));
  if (p.nin) kid.set('kid_pers_id_num', p.nin);
  if (p.start_date) kid.set('start_date', p.start_date);
  if (p.placementId) kid.set('placement', ptr('ss12k_Placement', p.placementId));
  await kid.save(null, M);
  const Extra = Parse.Object.extend('kids_extra');
  const extra = new Extra();
  extra.set({ school_pointer: school, school_name: school.get('schoolName'), kid_object_id: kid.id });
  await extra.save(null, M);
  kid.set('kid_extra', extra);
  await kid.save(null, M);
  if (p.placementId) {
    // The SS12K placement now has its child (the queue reads tyra_kid_id).
    const placement = await getById('ss12k_Placement', p.placementId);
    placement.set('tyra_kid_id', kid.id);
    await placement.save(null, M);
  }
  await bumpSchool(school.get('schoolName'), 'update_kids', 'update_kids_dep');
  return getById('kids', kid.id, ['departmentPointer', 'school_pointer', 'kid_extra']);
});

Parse.Cloud.define('changeDepartmentForKids', async (req) => {
  requireUser(req);
  const dep = await getById('dep_con', param(req, 'departmentId'));
  const ids = param(req, 'kidObjectIds');
  const q = new Parse.Query('kids');
  q.containedIn('objectId', ids);
  const kids = await findAll(q);
  kids.forEach((k) => {
    k.set('department', req.params.departmentName || dep.get('klassName'));
    k.set('departmentPointer', dep);
  });
  await Parse.Object.saveAll(kids, M);
  await bumpSchool(req.params.schoolName || dep.get('school'), 'update_kids_dep');
  return 'OK';
});

Parse.Cloud.define('deleteKidsAndRelatedThingsShallow', async (req) => {
  requireUser(req);
  const ids = param(req, 'kidIdsArray');
  const kidPtrs = ids.map((id) => ptr('kids', id));
  // Roles of the kids' guardians end; their absence logs, schedules and extras go with the kids.
  const rq = new Parse.Query('user_roles');
  rq.containedIn('kid', kidPtrs);
  const roles = await findAll(rq);
  roles.forEach((r) => { r.set('archive_state', 400); r.set('kid_is_deleted', true); });
  await Parse.Object.saveAll(roles, M);
  for (const cls of ['absence_log', 'kids_schedule']) {
    const q = new Parse.Query(cls);
    q.containedIn('kid', kidPtrs);
    await Parse.Object.destroyAll(await findAll(q), M);
  }
  const eq = new Parse.Query('kids_extra');
  eq.containedIn('kid_object_id', ids);
  await Parse.Object.destroyAll(await findAll(eq), M);
  const kq = new Parse.Query('kids');
  kq.containedIn('objectId', ids);
  await Parse.Object.destroyAll(await findAll(kq), M);
  const school = req.params.schoolName;
  await bumpSchool(school, 'update_kids', 'update_kids_dep');
  await bumpUsers(roles.map((r) => r.get('user')), 'update_user_roles');
  return 'OK';
});

Parse.Cloud.define('checkInOutKids', async (req) => {
  const user = requireUser(req);
  const ids = param(req, 'kidIds');
  const checkIn = req.params.isCheckIn === true;
  const performer = req.params.performerId ? ptr('user_roles', req.params.performerId) : null;
  const q = new Parse.Query('kids');
  q.containedIn('objectId', ids);
  q.equalTo('school_pointer', ptr('schools', param(req, 'schoolId')));
  const kids = await findAll(q);
  const now = new Date();
  kids.forEach((k) => {
    k.set('kidCheckIn', checkIn);
    k.set('checkInOutDate', now);
    k.set('whoCheckInOut', user);
    if (performer) k.set('who_check_in_out', performer);
    if (!checkIn) {
      k.unset('timeToPickUp');
      k.unset('who_will_pick_up');
      k.unset('pickupInfo');
    }
  });
  await Parse.Object.saveAll(kids, M);
  if (kids.length) {
    await bumpSchool(kids[0].get('school'), 'update_kid_check_in_out');
    if (req.params.sendPush) {
      const guardians = await usersOfSchool({ kidIds: kids.map((k) => k.id) });
      await recordPush({ type: checkIn ? 'check_in' : 'check_out', kidIds: kids.map((k) => k.id),
        from: user.id, to: guardians.map((u) => u.id) });
    }
  }
  return kids;
});

// A kid's data changed: the apps of the other users of the school fetch the kids again.
Parse.Cloud.define('setUpdKidBool', async (req) => {
  requireUser(req);
  const kid = await getById('kids', param(req, 'kidObjId'));
  const me = req.params.meObjId;
  const users = (await usersOfSchool({ schoolName: req.params.schoolName || kid.get('school') }))
    .filter((u) => u && u.id !== me);
  await bumpUsers(users, 'update_kid_check_in_out');
  return 'true';
});

// Other children of the school, for guardians: names, department and picture only.
Parse.Cloud.define('kidsGetStrippedData', async (req) => {
  requireUser(req);
  const q = new Parse.Query('kids');
  q.equalTo('school_pointer', ptr('schools', param(req, 'schoolId')));
  q.exists('departmentPointer');
  q.notEqualTo('hidden_in_dep_list', true);
  if (Array.isArray(req.params.kidIdsToExclude)) q.notContainedIn('objectId', req.params.kidIdsToExclude);
  q.select('firstName', 'lastName', 'kidName', 'department', 'departmentPointer', 'school', 'school_pointer',
    'kidImage', 'kidImage_thumb', 'canBeTagged');
  q.ascending('kidName');
  return findAll(q);
});

module.exports = { schoolOf, bumpSchool };
