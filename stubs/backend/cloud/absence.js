// Absence reports (absence/utils/AbsenceRepository.kt). An absence is an absence_log row; the
// kid's active absence is kids.absenceLog with kidSick = true, BackFrSicknessDate the day after
// its end date and sicknessInfo its text.
const { M, requireUser, param, ptr, getById, findAll, usersOfSchool, bumpUsers, recordPush } = require('./util');
const { today, addDays, toDate } = require('./dates');

const KID_INCLUDES = ['absenceLog', 'absenceLog.confirmedBy', 'absenceLog.reportedBackBy', 'absenceLog.user',
  'departmentPointer', 'school_pointer', 'kid_extra'];
const LOG_INCLUDES = ['kid', 'school_pointer', 'user', 'confirmedBy', 'reportedBackBy'];

async function loadKid(id) {
  return getById('kids', id, KID_INCLUDES);
}

async function loadLog(id) {
  return getById('absence_log', id, LOG_INCLUDES);
}

function tzOf(kid) {
  const school = kid.get('school_pointer');
  return school && school.get ? school.get('timezone') : undefined;
}

async function setActive(kid, log) {
  kid.set('kidSick', true);
  kid.set('absenceLog', log);
  kid.set('sicknessInfo', log.get('info') || '');
  kid.set('BackFrSicknessDate', toDate(addDays(log.get('endDate'), 1)));
  await kid.save(null, M);
}

async function clearActive(kid) {
  kid.set('kidSick', false);
  kid.unset('absenceLog');
  kid.unset('sicknessInfo');
  kid.unset('BackFrSicknessDate');
  await kid.save(null, M);
}

async function notifySchool(kid, key) {
  const users = await usersOfSchool({ schoolName: kid.get('school') });
  await bumpUsers(users, key);
}

async function absencePush(req, kid, type, log) {
  const staff = await usersOfSchool({ schoolName: kid.get('school'), staffOnly: true });
  const guardians = await usersOfSchool({ kidIds: [kid.id] });
  await recordPush({
    type,
    kidId: kid.id,
    absenceId: log ? log.id : null,
    from: req.user ? req.user.id : null,
    to: staff.concat(guardians).filter((u) => !req.user || u.id !== req.user.id).map((u) => u.id),
  });
}

function checkDates(startDate, endDate) {
  if (!/^\d{4}-\d{2}-\d{2}$/.test(startDate) || !/^\d{4}-\d{2}-\d{2}$/.test(endDate)) {
    throw new Parse.Error(Parse.Error.INVALID_QUERY, 'Dates must be YYYY-MM-DD');
  }
  if (endDate < startDate) throw new Parse.Error(Parse.Error.INVALID_QUERY, 'The end date is before the start date');
}

async function newLog(req, kid, startDate, endDate, info) {
  const Log = Parse.Object.extend('absence_log');
  const log = new Log();
  log.set({
    kid,
    school_pointer: kid.get('school_pointer') || ptr('schools', req.params.schoolId),
    startDate,
    endDate,
    info: info || '',
    confirmed: false,
  });
  if (req.user) log.set('user', req.user);
  await log.save(null, M);
  return log;
}

// An absence whose end date has passed is no longer the kid's active absence.
async function expireIfOver(kid) {
  const log = kid.get('absenceLog');
  if (kid.get('kidSick') && log && log.get('endDate') && log.get('endDate') < today(tzOf(kid))) {
    await clearActive(kid);
    return true;
  }
  return false;
}

Parse.Cloud.define('addAbsence', async (req) => {
  requireUser(req);
  const startDate = param(req, 'startDate');
  const endDate = param(req, 'endDate');
  checkDates(startDate, endDate);
  const kid = await loadKid(param(req, 'kidId'));
  const log = await newLog(req, kid, startDate, endDate, req.params.info);
  await setActive(kid, log);
  await notifySchool(kid, 'update_kid_check_in_out');
  if (req.params.sendPush) await absencePush(req, kid, 'absence_added', log);
  return { kid: await loadKid(kid.id), absenceLog: await loadLog(log.id) };
});

Parse.Cloud.define('addHistoricAbsence', async (req) => {
  requireUser(req);
  const startDate = param(req, 'startDate');
  const endDate = param(req, 'endDate');
  checkDates(startDate, endDate);
  const kid = await loadKid(param(req, 'kidId'));
  const log = await newLog(req, kid, startDate, endDate, req.params.info);
  return { absenceLog: await loadLog(log.id) };
});

Parse.Cloud.define('getAbsenceKids', async (req) => {
  requireUser(req);
  const q = new Parse.Query('kids');
  q.equalTo('school_pointer', ptr('schools', param(req, 'schoolId')));
  q.equalTo('kidSick', true);
  KID_INCLUDES.forEach((i) => q.include(i));
  const kids = await findAll(q);
  const result = [];
  for (const kid of kids) {
    if (!kid.get('absenceLog')) continue;
    if (await expireIfOver(kid)) continue;
    result.push(kid);
  }
  return { kids: result };
});

Parse.Cloud.define('getAbsences', async (req) => {
  requireUser(req);
  const kid = await loadKid(param(req, 'kidId'));
  await expireIfOver(kid);
  const q = new Parse.Query('absence_log');
  q.equalTo('kid', kid);
  q.descending('startDate');
  LOG_INCLUDES.forEach((i) => q.include(i));
  return { logs: await findAll(q) };
});

Parse.Cloud.define('editAbsence', async (req) => {
  requireUser(req);
  const startDate = param(req, 'startDate');
  const endDate = param(req, 'endDate');
  checkDates(startDate, endDate);
  const log = await loadLog(param(req, 'absenceId'));
  log.set({ startDate, endDate, info: req.params.info || '', editedAt: new Date() });
  await log.save(null, M);
  const kid = await loadKid(log.get('kid').id);
  const active = kid.get('absenceLog');
  if (active && active.id === log.id) {
    await setActive(kid, log);
    await notifySchool(kid, 'update_kid_check_in_out');
  }
  if (req.params.sendPush) await absencePush(req, kid, 'absence_edited', log);
  return { kid: await loadKid(kid.id), absenceLog: await loadLog(log.id) };
});

Parse.Cloud.define('deleteAbsence', async (req) => {
  requireUser(req);
  const log = await loadLog(param(req, 'absenceId'));
  const kid = await loadKid(log.get('kid').id);
  const active = kid.get('absenceLog');
  let updatedKid = false;
  if (active && active.id === log.id) {
    await clearActive(kid);
    await notifySchool(kid, 'update_kid_check_in_out');
    updatedKid = true;
  }
  await log.destroy(M);
  if (req.params.sendPush) await absencePush(req, kid, 'absence_deleted', null);
  return { updatedKid };
});

Parse.Cloud.define('absencePutToHistory', async (req) => {
  requireUser(req);
  const log = await loadLog(param(req, 'absenceId'));
  const kid = await loadKid(log.get('kid').id);
  const active = kid.get('absenceLog');
  if (active && active.id === log.id) {
    await clearActive(kid);
    await notifySchool(kid, 'update_kid_check_in_out');
  }
  return { absenceLog: await loadLog(log.id), kid: await loadKid(kid.id) };
});

Parse.Cloud.define('confirmAbsence', async (req) => {
  const user = requireUser(req);
  const log = await loadLog(param(req, 'absenceId'));
  const confirmed = req.params.confirmed !== false;
  log.set('confirmed', confirmed);
  if (confirmed) {
    log.set('confirmedBy', user);
    log.set('confirmedAt', new Date());
  } else {
    log.unset('confirmedBy');
    log.unset('confirmedAt');
  }
  await log.save(null, M);
  const kid = log.get('kid');
  await recordPush({ type: 'absence_confirmed', kidId: kid.id, absenceId: log.id, confirmed, from: user.id,
    to: (await usersOfSchool({ kidIds: [kid.id] })).map((u) => u.id) });
  return { absenceLog: await loadLog(log.id) };
});

Parse.Cloud.define('absenceReportBack', async (req) => {
  const user = requireUser(req);
  const kid = await loadKid(param(req, 'kidId'));
  const log = await loadLog(param(req, 'absenceId'));
  const day = today(tzOf(kid));
  // The child is back: the absence ends today when today counts as absent, else yesterday.
  let end = req.params.includeToday ? day : addDays(day, -1);
  if (end < log.get('startDate')) end = log.get('startDate');
  if (end < log.get('endDate')) log.set('endDate', end);
  log.set('reportedBackBy', user);
  log.set('reportedBackAt', new Date());
  await log.save(null, M);
  const active = kid.get('absenceLog');
  if (active && active.id === log.id) {
    if (log.get('endDate') < day) await clearActive(kid);
    else await setActive(kid, log);
    await notifySchool(kid, 'update_kid_check_in_out');
  }
  await absencePush(req, kid, 'absence_reported_back', log);
  return { kid: await loadKid(kid.id), log: await loadLog(log.id) };
});
